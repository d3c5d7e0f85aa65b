/*
 * Declares the info-type request; its reply goes to the caller's listener.
 */
package com.zendefen.info.service;

import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

/**
 * 资讯类型相关的服务
 */
public interface InfoTypeService {
  public void infoTypeList(Map<String,Object> paramsMap, ServiceSyncListener listener);
}
