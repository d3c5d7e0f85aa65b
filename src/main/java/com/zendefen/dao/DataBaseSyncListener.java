/*
 * Callback base with empty defaults, so subclasses override only the callbacks they need.
 */
package com.zendefen.dao;

public abstract class DataBaseSyncListener {
  public void onSuccess(DataResponse returnObject){
  }

  public void onError(DataResponse returnObject){
  }

  public void setProgressMessage(String message){
  }
}
