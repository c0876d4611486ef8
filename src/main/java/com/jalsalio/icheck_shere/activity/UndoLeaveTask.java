/*
 * Recalls one leave request: the command, the user key and the leave id are encrypted with
 * CryptoUtils and posted to AppConfig.address. The JSON reply is read in two layers, with
 * network_code outside and statusCode inside the decrypted result. Each outcome reaches the
 * details activity through runOnUiThread as a small Runnable: UndoSuccessTask, UndoStatusTask,
 * UndoErrorCodeTask or one of the failure tasks. UndoSuccessTask also deletes the local leave
 * record.
 */
package com.jalsalio.icheck_shere.activity;

import android.text.TextUtils;
import android.util.Log;

import com.jalsalio.icheck_shere.utils.AppConfig;
import com.jalsalio.icheck_shere.utils.CryptoUtils;
import com.jalsalio.icheck_shere.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class UndoLeaveTask implements Runnable
  {
    final LeaveDetailsActivity owner;
    private final String leaveId;
    private final String userKey;

    UndoLeaveTask(LeaveDetailsActivity activity, String userKey, String leaveId)
    {
        owner = activity;
        this.userKey = userKey;
        this.leaveId = leaveId;
    }

    @Override
    public void run()
    {
        try
        {
            String encryptedCommand = CryptoUtils.encrypt("undo", "com");
            String encryptedKey = CryptoUtils.encrypt(userKey, "key");
            // The leave id is encrypted with its own second argument, which differs from the one
            // AskLeaveAgainTask uses for the same field.
            String encryptedLeaveId = CryptoUtils.encrypt(leaveId, "und");
            Map<String, String> pairValue= new HashMap<String, String>();
	            pairValue.put("command", encryptedCommand);
	            pairValue.put("key", encryptedKey);
	            pairValue.put("leaveId", encryptedLeaveId);
	            String response = NetworkUtils.post(AppConfig.address,pairValue);
            // An empty or null response shows the recall-failed toast through UndoFailTask,
            // without any parsing.
            if(TextUtils.isEmpty(response))
                owner.runOnUiThread(new UndoFailTask(this));
            else
            {
                JSONObject rootJsonObject = new JSONObject(response);
                int networkCode = rootJsonObject.getInt("network_code");
                if(networkCode == 200)
                {
                    String result = rootJsonObject.getString("result");
                    String decrypted="";
                    
                    try
                    {
                    // 进行解密获得数据
	                    Log.d(owner.tag, "--------------解密单门课程数据前：" + result);
	    				decrypted = CryptoUtils.decrypt(result, "res");
					    Log.w(owner.tag, "--------------解密课程数据后：" + decrypted);
				  } catch(Exception e)  {
	                   // A decrypt failure is reported as a network problem and returns, so the
	                   // outer catch does not also post UndoRequestFailTask.
	                   owner.runOnUiThread(new UndoNetErrorTask(this));
					    e.printStackTrace();
					    return;
				  }
                    // A decrypted body that is not JSON or lacks statusCode throws here and ends
                    // in the outer catch with UndoRequestFailTask.
                    int statusCode = (new JSONObject(decrypted)).getInt("statusCode");
                    //网络请求成功
                    if(statusCode == 10001){// 成功
                    	Log.i(owner.tag, "--------------撤回成功");
                       // The leave id travels with the success task so the matching local record
                       // can be deleted before the screen closes.
                       owner.runOnUiThread(new UndoSuccessTask(this,leaveId));
                    }else{
			           	// Every status other than 10001 goes to UndoStatusTask, which reports it
			           	// as a failed recall.
			           	owner.runOnUiThread(new UndoStatusTask(this,statusCode));
                    }
                } else { 
		           	owner.runOnUiThread(new UndoErrorCodeTask(this,networkCode));
	            }
            }
        } catch(Exception e) {
            e.printStackTrace();
            owner.runOnUiThread(new UndoRequestFailTask(this));
        }
    }
  }
