/*
 * Declares a raw paged info-list request with a caller's listener, and a cache-or-network load by
 * type id.
 */
package com.zendefen.info.service;

import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

/**
 * 资讯相关的服务
 */
public interface InfoListService {
  public void infoList(Map<String,Object> paramsMap, ServiceSyncListener listener);
  public void initInfoList(String typeId);
}
