/*
 * Loads a page of music for a category, either from the server or from the local SQLite store
 * depending on Constants.network. initData fills the request params, records the typeId on the
 * MusicListHandler and starts a new thread. That thread either sends the network request with
 * ServiceMusicListSyncListener as callback, or queries MusicDao and hands the rows to
 * ServiceDaoSyncListener wrapped in an ActionResponse. Both listeners are built around the same
 * handler passed to the constructor.
 */
package com.zendefen.music.service;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.zendefen.common.Constants;
import com.zendefen.dao.MusicDao;
import com.zendefen.dao.MusicDaoImpl;
import com.zendefen.gkjy.common.MAdaptorException;
import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.BaseService;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;
import com.zendefen.music.bean.Music;
import com.zendefen.music.bean.MusicListHandler;
import com.zendefen.music.listener.ServiceDaoSyncListener;
import com.zendefen.music.listener.ServiceMusicListSyncListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 音乐列表 实现类
 */
public class MusicListServiceImpl extends BaseService implements
		MusicListService {

	private static final String TAG = "MusicListServiceImpl";
	
	private MusicDao dao;
	private ServiceSyncListener netListener;
	private ServiceDaoSyncListener daoSyncListener;
	private Context context;
	
	private MusicListHandler handler;
	
	/**
	 * The dao and both callback listeners are created once here and reused by every initData call.
	 */
	public MusicListServiceImpl(Activity context,MusicListHandler handler) {
		super(context);
		this.handler = handler;
		this.context = context;
		dao = new MusicDaoImpl(context);
		daoSyncListener = new ServiceDaoSyncListener(handler);
		netListener = new ServiceMusicListSyncListener(context,handler);
	}

	public void musicList(Map params,ServiceSyncListener callback) {

		int version=5;
		String action="com.velmevik.mobile.service.MusicInterfaceService$musicList";
		try {
			doAction(version, action, params, callback);
		} catch (MAdaptorException e) {
			Log.e(TAG, e.getMessage(),e);
		}
	}
	
	/**
	 * 按广告词查询音乐
	 * @param typeId
	 */
	public void initData(final String typeId){
		// Each call asks for the first page only: offset 0 and 8 rows. The offline query uses the
		// same limit.
		final Map<String,Object> params = new HashMap<String,Object>();
		params.put("auth_id", Constants.AUTH_ID);
		params.put("type_id", typeId);
		params.put("firstindex", 0);//分页起始索引
		params.put("maxresult", 8);//分页显示数据条数
		handler.setTypeId(typeId);
		
		//启动线程方法
		new Thread(){
			public void run() {
				try {
					/***设置网络条件,确定读取数据来源***/
					if(Constants.network){//有网条件下读取数据--网络
						musicList(params,netListener);
					}else{//无网条件下读取数据--SQLite
						// This background thread runs no looper, so the Toast is shown through the
						// list's handler on the main thread.
						handler.post(new Runnable() {
							public void run() {
								Toast.makeText(context, "手机网络异常", Toast.LENGTH_SHORT).show();
							}
						});
						Integer limit = (Integer) params.get("maxresult");
						List<Music> list = getList(typeId,0,limit);
						//本地查询数据后并组装回调对象
						ActionResponse returnObject = new ActionResponse(0,"查询数据成功",list);
						// Result code 0 and the local list go to onSuccess, so no network call is
						// made when Constants.network is false.
						daoSyncListener.onSuccess(returnObject);
					}
				} catch (Exception e) {
					// Any failure on the worker thread is only logged, and no failure callback is
					// made here.
					Log.e(TAG, e.getMessage(),e);
				}
				
			};
		}.start();
	}
	/**
	 * 按广告词查询音乐
	 * @param typeId
	 */
	private List<Music> getList(String typeId,int start,Integer limit){
		return dao.queryMusicList(typeId, start , limit);
	}
}
