/*
 * Loads tracks for one category into a ListView, eight at a time, and appends each page as it
 * arrives. loadData sends a paged request, and the result listener it builds is given this
 * handler. handleMessage appends the page, refreshes the adapter, records whether the last page
 * has come and removes the loading footer. A PageLoadScrollListener built with this handler is set
 * on the list.
 */
package com.zendefen.music.bean;

import android.app.Activity;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;

import com.zendefen.common.BaseHandler;
import com.zendefen.common.Constants;
import com.zendefen.common.ReLoginUtil;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;
import com.zendefen.music.adapter.MusicListAdapter;
import com.zendefen.music.listener.PageLoadScrollListener;
import com.zendefen.music.listener.ServiceMusicListSyncListener;
import com.zendefen.music.service.MusicListService;
import com.zendefen.music.service.MusicListServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 音乐列表句柄
 *
 */
public class MusicListHandler extends BaseHandler{
	private static final String TAG = "MusicListHandler";

	private MusicListAdapter adapter;
	private boolean isEnd = false;
	private List<Music> list = new ArrayList<Music>();
	
	private String typeId;
	
	public MusicListAdapter getAdapter(){
		return this.adapter;
	}
	
	public List<Music> getList(){
		return this.list;
	}
	
	
	/**
	 * @param context
	 * @param listView
	 * @param pageSize
	 */
	public MusicListHandler(Activity context, ListView listView, int pageSize) {
		super(context, listView , 8); // 每一页的大小
	
		// 初始化适配器
		this.adapter = new MusicListAdapter(context, this.list);
		// Adding the footer before setAdapter lets the ListView wrap the adapter, so the footer
		// can be added again later. It is removed at once so it stays hidden until then.
		this.listView.addFooterView(this.footer);	// 添加页脚视图
		this.listView.setAdapter(this.adapter);
		this.listView.removeFooterView(this.footer); // 移除页脚视图
		
		// 设置滚动分页加载监听器
		this.listView.setOnScrollListener(new PageLoadScrollListener(this));
		
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			// A what of -3 starts the re-login and returns, but the finally block still removes
			// the footer.
			if(msg.what == -3){
				ReLoginUtil.reLogin(this.context);
				return;
			}
			if(msg.what == 0){
				List<Music> pageList = (List<Music>)msg.obj;		// 转换数据类型
				
				isEnd = msg.getData().getBoolean("isEnd");
				// A page whose tracks are all already in the list is not added again, so a
				// repeated reply for the same firstindex leaves the list and adapter unchanged.
				if(!this.list.containsAll(pageList)){				// 如果当前页还没加入到记录列表中，才追加记录
					this.list.addAll(pageList);
					this.adapter.notifyDataSetChanged();				// 刷新列表
				}
				
				// 数据加载状态（成功）
				this.isEnd();
			}
		} catch (Exception e) {
			Log.e(TAG, ""+e.getMessage());
		} finally{
			// 移掉页脚视图
			if(this.listView.getFooterViewsCount()>0){
				this.listView.removeFooterView(this.footer);
			}
		}
	}
	
	/**
	 * 是否加载完毕
	 */
	private void isEnd(){
		// loadfinish is the inverse of isEnd: a page with isEnd false sets it true, and the last
		// page sets it false.
		if(!this.isEnd){
			Constants.loadfinish=true;
		}else{
			Constants.loadfinish=false;
		}
	}
	
	
	/**
	 * 加载数据
	 * @param firstindex
	 */
	public void loadData(int firstindex){
		MusicListService service = new MusicListServiceImpl(context, this);
		
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("auth_id", Constants.AUTH_ID);
		param.put("firstindex", firstindex);
		param.put("maxresult", 8);
		// typeId is joined into a string, so a typeId never set goes out as the text null.
		param.put("type_id", ""+this.getTypeId());

		// 请求结果交给监听器处理
		ServiceSyncListener listener = new ServiceMusicListSyncListener(context,this);
		service.musicList(param, listener);
	}

	
	
	
	public String getTypeId() {
		return typeId;
	}
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
}
