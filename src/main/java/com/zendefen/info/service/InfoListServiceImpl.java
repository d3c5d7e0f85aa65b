/*
 * Loads the info list for one type, either from a local JSON file or from the server, and reports
 * both through the shared InfoListHandler. initInfoList stores the cached text in infoListString,
 * which myAsynTask then parses off the main thread. Without a cache, it sends a first-page request
 * whose reply reaches the handler through ServiceInfoListSyncListener. The two paths post
 * different message shapes: the cache path posts what 256 with a List of Info in obj, and the
 * network path posts the JSON text under respData.
 */
package com.zendefen.info.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.zendefen.common.Constants;
import com.zendefen.gkjy.common.MAdaptorException;
import com.zendefen.info.bean.Info;
import com.zendefen.info.bean.InfoListHandler;
import com.zendefen.info.bean.InfoListJsonFile;
import com.zendefen.info.listener.ServiceInfoListSyncListener;
import com.zendefen.madaptor.httpcommunication.BaseService;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯相关服务接口实现
 */
public class InfoListServiceImpl extends BaseService implements InfoListService {
  private final static String TAG  = "InfoListServiceImpl";
  private InfoListHandler handler;
  /**
   * Set by initInfoList before myAsynTask is started; the task reads this field rather than taking
   * a parameter.
   */
  String infoListString;
  public InfoListServiceImpl(Context context, InfoListHandler handler) {
    super(context);
    this.handler = handler;
  }

  @Override
  public void infoList(Map<String, Object> paramsMap, ServiceSyncListener listener) {
    String act = "com.velmevik.mobile.service.InfoService$getInfoList";
    try {
      // 5 表示connView的实例
      doAction(5, act, paramsMap, listener);
    } catch (MAdaptorException e) {
      Log.e(TAG, e.getMessage(), e);
    }
  }

  @Override
  public void initInfoList(String typeId) {

    infoListString = InfoListJsonFile.getInfoListAsString(context,typeId+".json");
    if(infoListString!=null){
      // 有本地缓存时直接解析
      new myAsynTask().execute();
    }else{
      Map<String, Object> paramsMap = new HashMap<String, Object>();
      paramsMap.put("auth_id", Constants.AUTH_ID);
      paramsMap.put("type_id",typeId);
      // 默认是第一页
      paramsMap.put("first_index", 0);
      paramsMap.put("max_result", handler.getPageSize());
      handler.setTypeId(typeId);
      ServiceSyncListener listener = new ServiceInfoListSyncListener(handler);
      infoList(paramsMap, listener);
    }


  }

  /**
   * If the cached text is not valid JSON, the result is null and onPostExecute still posts it with
   * what 256, so the handler has to accept a null list.
   */
  public class myAsynTask extends AsyncTask<Void, Void, List<Info>>{

    @Override
    protected List<Info> doInBackground(Void... params) {
      String jsonStr = infoListString;

      List<Info> infoList = null;
        JSONObject jsonObj;
        try {
          jsonObj = new JSONObject(jsonStr);
          infoList = InfoListJsonFile.analyzeJsonStr(jsonObj);
        } catch (JSONException e1) {
          e1.printStackTrace();
        }

      return infoList;
    }

    @Override
    protected void onPostExecute(List<Info> result) {
      // send the parsed list to the UI through the handler
      Message msg = handler.obtainMessage();
      msg.obj = result;
      msg.what = 256;
      handler.sendMessage(msg);
    }
  }
}
