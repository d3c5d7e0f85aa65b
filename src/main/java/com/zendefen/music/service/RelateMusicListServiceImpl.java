/*
 * Sends a relateMusic call to the server through the inherited BaseService.doAction, passing a
 * fixed server action name with the caller's parameters and listener. The result reaches the
 * caller through the listener rather than a return value.
 */
package com.zendefen.music.service;

import android.content.Context;
import android.util.Log;

import com.zendefen.gkjy.common.MAdaptorException;
import com.zendefen.madaptor.httpcommunication.BaseService;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;
import com.zendefen.music.bean.RelateMusicListHandler;

import java.util.Map;

/**
 * Implement data interface
 */
public class RelateMusicListServiceImpl extends BaseService implements RelateMusicListService  {
	
    private static final String TAG = "RelateMusicListServiceImpl";
    
	/**
	 * Only ever assigned from itself in the constructor; no other code here reads it.
	 */
	private RelateMusicListHandler handler;
	
	public RelateMusicListServiceImpl(Context context) {
		super(context);
		this.handler = this.handler;
	}


    /**
     * Call the action in server.
     */
    @Override
    public void relateMusic(Map params, ServiceSyncListener listener) {
        String action = "com.velmevik.mobile.service.MusicInterfaceService$relateMusic";
        try{
            // A MAdaptorException from doAction is logged and not rethrown, so the caller sees no
            // exception.
            doAction(8, action, params, listener); 
            
        } catch(MAdaptorException e){
            Log.e(TAG, e.getMessage(), e);
        }
    }



}
