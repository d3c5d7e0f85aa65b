/*
 * Sends the getInfoType action through BaseService.doAction, so results arrive only through the
 * caller's listener, such as ServiceInfoTypeSyncListener. A MAdaptorException from doAction is
 * logged and is not passed on to the caller.
 */
package com.zendefen.info.service;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.zendefen.gkjy.common.MAdaptorException;
import com.zendefen.madaptor.httpcommunication.BaseService;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

/**
 * 资讯类型相关服务接口实现
 */
public class InfoTypeServiceImpl extends BaseService implements InfoTypeService {
  private final static String TAG  = "InfoTypeServiceImpl";

  public InfoTypeServiceImpl(Context context, Handler handler) {
    super(context);
  }

  @Override
  public void infoTypeList(Map<String, Object> paramsMap, ServiceSyncListener listener) {
    String act = "com.velmevik.mobile.service.InfoService$getInfoType";
    try {
      // 5 表示connView的实例
      doAction(5, act, paramsMap, listener);
    } catch (MAdaptorException e) {
      Log.e(TAG, e.getMessage(), e);
    }
  }
}
