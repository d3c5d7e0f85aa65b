/*
 * Forwards a successful network reply to a UI Handler: when the reply code is 0, the reply data is
 * turned into a string, put in a Bundle under the key respData and sent in a Message to the
 * Handler given at construction. The error and progress callbacks only write log lines.
 */
package com.zendefen.consult.listener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

public class ServiceFreeConsultSyncListener extends ServiceSyncListener {
    private static final String TAG = "ServiceFreeConsultSyncListener";
    /**
     * Receives the Message; it handles the data on its own Looper thread, not on the thread that
     * made the callback.
     */
    private Handler handler;

    public ServiceFreeConsultSyncListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(ActionResponse returnObject) {
        Log.i(TAG,"Success code"+returnObject.getCode());
        // Any nonzero code is only logged, and the handler gets no message.
        if(returnObject.getCode() == 0){
            try{
                // Null data throws here; the catch logs it and no message is sent.
                String jsondata = returnObject.getData().toString();
                Message msg = handler.obtainMessage();
                Bundle bundle = new Bundle();
                Log.i(TAG, "jsonData:" + jsondata);
                //把包装好的json格式的数据放入到bundle
                bundle.putString("respData",jsondata);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }catch (Exception e) {
                Log.e(TAG,e.getMessage());
            }
        }

    }

    @Override
    public void onError(ActionResponse returnObject) {
        Log.i(TAG,"Error code"+returnObject.getCode());
    }

    @Override
    public void setProgressMessage(String message) {
        Log.i(TAG,"Progress code"+message);
    }
}
