/*
 * Turns the outcome of an info-list request into a message for the given Handler. A reply with
 * code 0 is posted with its data string under the bundle key respData, and with what set by
 * Function.getCode. A nonzero code, or a failure while building the message, posts an empty
 * message with what -1.
 */
package com.zendefen.info.listener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zendefen.gkjy.common.Function;
import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

public class ServiceInfoListSyncListener extends ServiceSyncListener {
  private Handler handler;
  private final static String TAG = "ServiceInfoListSyncListener";
  public ServiceInfoListSyncListener(Handler handler){
    this.handler =handler;
  }
  /**
   * Progress text is ignored, so the Handler gets no interim updates from this listener.
   */
  @Override
  public void setProgressMessage(String message) {

  }

  @Override
  public void onSuccess(ActionResponse returnObject) {
     if( returnObject.getCode() == 0 ){
         try{
           // 获取请求的数据
           String jsonData = returnObject.getData().toString();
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

  @Override
  public void onError(ActionResponse returnObject) {

  }

}
