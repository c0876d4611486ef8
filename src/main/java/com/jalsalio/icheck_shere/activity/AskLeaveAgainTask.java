/*
 * Sends a repeat reminder for one leave request to the server and reports each outcome it handles
 * as a numeric message to the owning activity's statusTask handler. The stored user key, a command
 * word and the leave id are each encrypted with CryptoUtils and posted to AppConfig.address. The
 * reply is JSON whose network_code picks the path; on 200 its encrypted result field holds a
 * statusCode. The message codes match the cases of LeaveDetailsHandler, which turns them into
 * toasts and closes the remind dialog.
 */
package com.jalsalio.icheck_shere.activity;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.jalsalio.icheck_shere.utils.AppConfig;
import com.jalsalio.icheck_shere.utils.CryptoUtils;
import com.jalsalio.icheck_shere.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class AskLeaveAgainTask implements Runnable
  {
    final LeaveDetailsActivity owner;
    private final String leaveId;

    AskLeaveAgainTask(LeaveDetailsActivity activity, String leaveId)
    {
        owner = activity;
        this.leaveId = leaveId;
    }

    @Override
    public void run()
    {
        String response = "";

        Log.w(owner.tag, "leaveId"+leaveId);
        // A missing key comes back as the empty string, which is encrypted and sent like any other
        // value.
        String userKey = owner.prefs.getString("key", "");//拿key
        try
        {
            // 加密参数['com']['key']['leaveId']
            String command = CryptoUtils.encrypt("askleaveagain", "com");
            String key = CryptoUtils.encrypt(userKey, "key");
            String encryptedLeaveId = CryptoUtils.encrypt(leaveId, "ask");
            Map<String, String> pairValue= new HashMap<String, String>();
	            pairValue.put("command", command);
	            pairValue.put("key", key);
	            pairValue.put("leaveId", encryptedLeaveId);
	            response = NetworkUtils.post(AppConfig.address,pairValue);
        } catch(Exception e) {
            e.printStackTrace();
            // An exception from encryption or the post sends 2000, the same code as an empty
            // reply, and returns before any parsing; every send is guarded so nothing is posted
            // while statusTask is null.
            if(owner.statusTask != null)
                owner.statusTask.sendEmptyMessage(2000);
            return;
        }
        
        Log.w(owner.tag, "result:" + response);
        if(TextUtils.isEmpty(response)) {
        	
            if(owner.statusTask != null)
                owner.statusTask.sendEmptyMessage(2000);
        } else {
            try
            {
                JSONObject rootJsonObject = new JSONObject(response);
                // getInt throws JSONException when network_code is missing or not numeric, and the
                // catch below turns that into 2000.
                int networkCode =  rootJsonObject.getInt("network_code");
                Log.w(owner.tag, "NETWORK_CODE"+networkCode);
                //完成网络访问
                if(networkCode == 200){
                    String result = rootJsonObject.getString("result");//解密数据
                    try
	                {
	                    // 解密获得数据
	                    result = CryptoUtils.decrypt(result, "res");
	                    Log.w(owner.tag, "--------------解密请假数据后：" + result);
	
	                } catch(Exception e)  {
	                   // A decrypt failure is reported as 2002, the network error toast, rather
	                   // than the generic 2000.
	                   if(owner.statusTask != null)
	                       owner.statusTask.sendEmptyMessage(2002);
	                    return;
	                }
                	Log.w(owner.tag, "解密后数据：" + result);
                    // An empty decrypted body counts as a failed reminder and sends 2000.
                    if(TextUtils.isEmpty(result)) {
                        if(owner.statusTask != null)
                            owner.statusTask.sendEmptyMessage(2000);
                    } else {
                        JSONObject root = new JSONObject(result);
                        int statusCode = root.getInt("statusCode");
                        Log.w(owner.tag, "statusCode"+statusCode);
                        // Server statusCode to handler code: 10001 gives 2001 (reminder sent), 0
                        // gives 2200 (login expired), 1 gives 2222 (illegal request), 10012 gives
                        // 2011 (teacher offline).
                        switch(statusCode)
                        {
                        default:
                            break;

                        case 10001:
                            if(owner.statusTask != null)
                                owner.statusTask.sendEmptyMessage(2001);
                            break;
                        case 0:
                        	if(owner.statusTask != null)
                        	    owner.statusTask.sendEmptyMessage(2200);
                        	break;
                        case 1:
                        	if(owner.statusTask != null)
                        	    owner.statusTask.sendEmptyMessage(2222);
                        	break;
                        case 10012:
                        	if(owner.statusTask != null)
                        	    owner.statusTask.sendEmptyMessage(2011);
                        	break;
                        }
                    }
                } else {
                    if (owner.statusTask != null) {
                        // A non-200 network_code travels as message 2020 with the code boxed into
                        // obj as an Integer; LeaveDetailsHandler casts it back and passes it to
                        // NetworkUtils.handleNetworkCode.
                        owner.statusTask.sendMessage(Message.obtain(owner.statusTask, 2020, networkCode));
                    }
                }
            } catch (JSONException e) {
                // Parse errors in either JSON layer, including a decrypted body without
                // statusCode, end as 2000, as does any other exception while reading the reply.
                e.printStackTrace();
                if(owner.statusTask != null)
                    owner.statusTask.sendEmptyMessage(2000);
            } catch(Exception e) {
                e.printStackTrace();
                if(owner.statusTask != null)
                    owner.statusTask.sendEmptyMessage(2000);
            }
        }
    }
  }
