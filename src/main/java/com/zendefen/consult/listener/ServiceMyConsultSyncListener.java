/*
 * Passes the data of a reply with code 0 to the Handler given at construction, as a string under
 * the key respData in a Message. Other codes, errors and progress updates end in a log line only.
 */
package com.zendefen.consult.listener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

public class ServiceMyConsultSyncListener extends ServiceSyncListener {
    private static final String TAG = "ServiceMyConsultSyncListener";
    /**
     * Target for the reply data; the Message it gets is handled on the Handler's Looper thread.
     */
    private Handler handler;

    public ServiceMyConsultSyncListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(ActionResponse returnObject) {
        Log.i(TAG, "Success code" + returnObject.getCode());
        // A nonzero success code sends nothing to the handler.
        if (returnObject.getCode() == 0) {
            try {
                // If getData returns null, toString throws, the catch logs it and the handler
                // receives no message.
                String jsonData = returnObject.getData().toString();
                Message msg = handler.obtainMessage();
                Bundle bundle = new Bundle();
                Log.i(TAG, "jsonData:" + jsonData);
                //把包装好的json格式的数据放入到bundle
                bundle.putString("respData", jsonData);
                msg.setData(bundle);
                // The message is queued, so the handler reads the Bundle later on its own thread.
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
