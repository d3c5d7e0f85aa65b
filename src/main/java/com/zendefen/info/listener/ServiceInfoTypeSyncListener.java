/*
 * Turns replies to the info-type request into Handler messages. With code 0, the data string goes
 * to the Handler under respData and what comes from Function.getCode. Otherwise, or on any
 * exception while reading the data, the Handler gets an empty message with what -1. Each reply's
 * code is logged first.
 */
package com.zendefen.info.listener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zendefen.gkjy.common.Function;
import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

public class ServiceInfoTypeSyncListener extends ServiceSyncListener {
  private Handler handler;
  private final static String TAG = "ServiceInfoTypeSyncListener";
  public ServiceInfoTypeSyncListener(Handler handler) {
    this.handler = handler;
  }
  @Override
  public void setProgressMessage(String message) {

  }

  @Override
  public void onSuccess(ActionResponse returnObject) {
     Log.i(TAG, "Success code"+returnObject.getCode());
     if( returnObject.getCode() == 0 ){
         try{
           // 获取请求的数据
           String jsonData = returnObject.getData().toString();
           Function.getCode(jsonData);

           Message msg = handler.obtainMessage();
           Bundle b = new Bundle();
           Log.i(TAG, "jsonData:" +jsonData );
           b.putString("respData", jsonData);
           msg.setData(b);
           msg.what = Function.getCode(jsonData);
           handler.sendMessage(msg);
         }catch(Exception ex){
           Log.e(TAG, ""+ex.getMessage());
           // An unreadable reply is reported like a failed one.
           handler.sendEmptyMessage(-1);
         }
     }else{
        handler.sendEmptyMessage(-1);
     }

  }

  /**
   * Error replies post nothing, so the Handler only hears about replies that arrive through
   * onSuccess.
   */
  @Override
  public void onError(ActionResponse returnObject) {

  }
}
