/*
 * Accepts share-request callbacks and discards them: success, error and progress updates all do
 * nothing.
 */
package com.zendefen.music.listener;

import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

public class ServiceMusicShareSyncListener extends ServiceSyncListener
{
    @Override
    public void onSuccess(ActionResponse returnObject)
    {

    }

    @Override
    public void onError(ActionResponse returnObject)
    {

    }

    @Override
    public void setProgressMessage(String message)
    {

    }
}
