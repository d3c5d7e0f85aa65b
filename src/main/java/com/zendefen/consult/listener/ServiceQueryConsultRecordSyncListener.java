/*
 * Turns a reply with code 0 into a Message for the Handler given at construction, carrying the
 * reply data as a string under the key respData. Any other code, onError and setProgressMessage
 * lead only to log output, so the handler hears nothing in those cases.
 */
package com.zendefen.consult.listener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

public class ServiceQueryConsultRecordSyncListener extends ServiceSyncListener {
    private static final String TAG = "ServiceQueryConsultRecordSyncListener";
    /**
     * Receives each successful reply and processes it on its own Looper thread.
     */
    private Handler handler;

    public ServiceQueryConsultRecordSyncListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(ActionResponse returnObject) {
        Log.i(TAG, "Success code" + returnObject.getCode());
        // With a nonzero code, nothing is sent to the handler.
        if (returnObject.getCode() == 0) {
            try {
                // Null data makes toString throw; that is logged and no message goes out.
                String jsonData = returnObject.getData().toString();
                Message msg = handler.obtainMessage();
                Bundle bundle = new Bundle();
                Log.i(TAG, "jsonData:" + jsonData);
                //把包装好的json格式的数据放入到bundle
                bundle.putString("respData", jsonData);
                msg.setData(bundle);
                handler.sendMessage(msg);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void onError(ActionResponse returnObject) {
        Log.i(TAG, "Error code" + returnObject.getCode());
    }

    @Override
    public void setProgressMessage(String message) {
        Log.i(TAG, "Progress code" + message);
    }
}
