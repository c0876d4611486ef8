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
    /**
     * Sends the undo request off the UI thread and posts every outcome with runOnUiThread, since
     * the tasks touch dialogs and toasts.
     */
    final LeaveDetailsActivity owner;
    private final String leaveId;
    private final String userKey;

    /**
     * The second argument is the user key and the third is the leave id.
     */
    UndoLeaveTask(LeaveDetailsActivity leavedetailsactivity, String s, String s1)
    {
        owner = leavedetailsactivity;
        userKey = s;
        leaveId = s1;
    }

    @Override
    public void run()
    {
        try
        {
            // The fields are encrypted with the tags com, key and und; und is used for the leave
            // id here, not ask.
            String courseid1 = CryptoUtils.encrypt("undo", "com");
            String userKey1 = CryptoUtils.encrypt(userKey, "key");
            String leaveId1 = CryptoUtils.encrypt(leaveId, "und");
            Map<String, String> pairValue= new HashMap<String, String>();
	            pairValue.put("command", courseid1);
	            pairValue.put("key", userKey1);
	            pairValue.put("leaveId", leaveId1);
	            String s = NetworkUtils.post(AppConfig.address,pairValue);
            // An empty or null reply posts UndoFailTask.
            if(TextUtils.isEmpty(s))
                owner.runOnUiThread(new UndoFailTask(this));
            else
            {
                JSONObject rootJsonObject = new JSONObject(s);
                int i = rootJsonObject.getInt("network_code");
                if(i == 200)
                {
                    String courseInfo = rootJsonObject.getString("result");
                    String courIn="";
                    
                    try
                    {
                    // 进行解密获得数据
	                    Log.d(owner.tag, "--------------解密单门课程数据前：" + courseInfo);
	    				// A decryption failure posts UndoNetErrorTask and returns, so no other
	    				// outcome task is posted.
	    				courIn = CryptoUtils.decrypt(courseInfo, "res");
					    Log.w(owner.tag, "--------------解密课程数据后：" + courIn);
				  } catch(Exception e)  {
	                   owner.runOnUiThread(new UndoNetErrorTask(this));
					    e.printStackTrace();
					    return;
				  }
                    // A malformed decrypted body throws to the outer catch and ends in
                    // UndoRequestFailTask.
                    int j = (new JSONObject(courIn)).getInt("statusCode");
                    //网络请求成功
                    if(j == 10001){// 成功
                    	Log.i(owner.tag, "--------------撤回成功");
                       // The leave id goes along so the success task can delete the matching local
                       // record.
                       owner.runOnUiThread(new UndoSuccessTask(this,leaveId));
                    }else{
			           	// Every status other than 10001 goes to UndoStatusTask, which reports it
			           	// as a failed recall.
			           	owner.runOnUiThread(new UndoStatusTask(this,j));
                    }
                } else { 
		           	// A network_code other than 200 is passed on to UndoErrorCodeTask as it
		           	// stands.
		           	owner.runOnUiThread(new UndoErrorCodeTask(this,i));
	            }
            }
        } catch(Exception e1) {
            e1.printStackTrace();
            // Any other exception, JSON errors included, ends here with the generic undo-failed
            // toast.
            owner.runOnUiThread(new UndoRequestFailTask(this));
        }
    }
  }
