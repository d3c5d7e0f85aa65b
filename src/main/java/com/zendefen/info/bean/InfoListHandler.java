/*
 * Drives a paged info list: it owns the list shared with InfoListAdapter, fills it from incoming
 * messages, and asks for the next page when the user scrolls to the bottom. Message 0 carries raw
 * response JSON that is parsed here, message 256 carries an already parsed list, and -3 hands off
 * to ReLoginUtil. The first item ever received is taken out of the list and shown in the separate
 * title view, whose click opens the detail screen. The list footer doubles as a loading marker: it
 * is added before a request and removed once a 0 or 256 message has been handled.
 */
package com.zendefen.info.bean;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.zendefen.common.BaseHandler;
import com.zendefen.common.Constants;
import com.zendefen.common.ReLoginUtil;
import com.zendefen.info.activity.InfoDetialActivity;
import com.zendefen.info.adapter.InfoListAdapter;
import com.zendefen.info.listener.ServiceInfoListSyncListener;
import com.zendefen.info.service.InfoListService;
import com.zendefen.info.service.InfoListServiceImpl;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 信息列表的处理类
 * 
 */
public class InfoListHandler extends BaseHandler{
	private static final String TAG="InfoListHandler";
	private String typeId;
	private InfoListAdapter adapter;
	private List<Info> list;
	private TextView title;
	private Info firstInfo;
	/**
	 * Page counter starting at 1; loadData increments it before computing the offset.
	 */
	private int currentPage=1;
	/**
	 * Set from the last parsed response; once true, the scroll listener stops requesting pages.
	 */
	private boolean isEnd=false;
	public InfoListHandler(Activity context, ListView listView, TextView title,int pageSize,ImageLoader imageLoader) {
		super(context, listView,pageSize);
		this.list = new ArrayList<Info>();
		this.adapter =new InfoListAdapter(context, list,imageLoader);
		this.title =title;
		this.pageSize = pageSize;
		this.listView = listView;
		// The footer is added at construction, so it counts as a pending load until the first 0 or
		// 256 message removes it.
		listView.addFooterView(footer);
		//添加适配器
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new InfoListLoadScrollListener(this));
	}
	public InfoListAdapter getAdapter(){
		return this.adapter;
	}
	public String getTypeId() {
		return typeId;
	}
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
	public List<Info> getList(){
		return this.list;
	}
	public void addListener() {
		// Each call replaces the previous click listener on the title, so setting a new first item
		// does not stack listeners.
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click before any first item has arrived does nothing.
				if (firstInfo != null){
					Intent intent = new Intent();
                    intent.setClass(context, InfoDetialActivity.class);
                    intent.putExtra("id", firstInfo.getId());
                    intent.putExtra("title", firstInfo.getTitle());
                    intent.putExtra("created_date", firstInfo.getCreated_date());
                    intent.putExtra("type_id", getTypeId());
                    intent.putExtra("content",firstInfo.getContent());
                    intent.putExtra("img_url", firstInfo.getImg_url());
                    context.startActivity(intent);
				}
			}
		});
	}
	@Override
	public void handleMessage(Message msg) {
		Log.i(TAG, "msgx:"+msg.what);
		if(msg.what==0){
			try{
				// The labelled block lets an empty or already-present page skip the append and the
				// cache write while still reaching the finally that removes the footer.
				block: {
					String responseStr = msg.getData().getString("respData");
					JSONObject json=new JSONObject(responseStr);
					final List<Info> pageList=analyzeJsonStr(json);
					// The first item moves to the title view only while the list is still empty,
					// so later pages keep all their items.
					if (list.size() == 0 && pageList.size() > 0) {
						firstInfo=pageList.get(0);
						pageList.remove(0);
						title.setText(firstInfo.getTitle());
						title.postInvalidate();
						addListener();
					}
					// Besides empty pages, this drops a page whose items are all already listed,
					// for example the same response delivered twice.
					if (pageList.size() <= 0 || list.containsAll(pageList)) {
						break block;
					}
					list.addAll(pageList);
					adapter.notifyDataSetChanged();
					// The raw response is cached only while no loadData call has run, under typeId
					// plus ".json", which InfoListJsonFile.readCategoryList can read back.
					if (currentPage == 1) {
						InfoListJsonFile.writeCategoryList(context, json, typeId+".json");
					}
				}
			}catch(Exception e){
				Log.e(TAG, "" + e.getMessage());
			}finally{
				// This runs even after a parse failure, so a failed response still frees the
				// scroll listener to request again.
				if(listView.getFooterViewsCount()>0){
					listView.removeFooterView(footer);
				}
			}
		}else if(msg.what==256){
			try{
				// Unchecked cast; a null obj is tolerated by the checks below.
				List<Info> pageList = (List<Info>)msg.obj;
				if (pageList != null && list.size() == 0 && pageList.size() > 0) {
					firstInfo=pageList.get(0);
					pageList.remove(0);
					title.setText(firstInfo.getTitle());
					title.postInvalidate();
					addListener();
				}
				if (pageList != null) {
					if (pageList.size() > 0 && !list.containsAll(pageList)) {
						list.addAll(pageList);
						adapter.notifyDataSetChanged();
					}
				}
			}catch(Exception e){
				Log.e(TAG, "" + e.getMessage());
			}finally{
				if(listView.getFooterViewsCount()>0){
					listView.removeFooterView(footer);
				}
			}
		}else if(msg.what==-3){
			// Code -3 passes the activity to ReLoginUtil and leaves the list unchanged.
			ReLoginUtil.reLogin(context);
		}
	}
	/**
	 * 处理返回json
	 * @param  json
	 * @return List<Info> 
	 */
	private List<Info> analyzeJsonStr(JSONObject json) {
		List<Info> list = new ArrayList<Info>();
		try {
			// optBoolean gives false when is_end is absent, so paging continues unless the
			// response says otherwise or sends an empty array.
			isEnd = json.optBoolean("is_end");
			JSONArray ary = json.getJSONArray("info_list");
			int len=ary.length();
			if (len <= 0)
				isEnd = true;
			for (int i = 0; i < len; i++) {
				Info info = new Info();
				// Each array element wraps its fields in an "info" object; getString throws on any
				// missing field, and the catch then returns the items parsed before it.
				JSONObject obj= ary.getJSONObject(i).getJSONObject("info");
				String id = obj.getString("id");
				String title = obj.getString("title");
				String img_url = obj.getString("img_url");
				String created_date = obj.getString("created_date");
				String type_id = obj.getString("type_id");
				String content = obj.getString("content");
				info.setId(id);
				info.setTitle(title);
				info.setContent(content);
				info.setType_id(type_id);
				info.setCreated_date(created_date);
				info.setImg_url(img_url);
				list.add(info);
			}
		} catch (Exception e) {
			Log.e(TAG, "" + e.getMessage());
		}
		return list;
	}
	@Override
	public void loadData(int firstindex){
		// The offset comes from the page counter, not from firstindex: with pageSize 10, the first
		// call makes currentPage 2 and asks for first_index 10.
		currentPage++;
		int index=(currentPage-1)*pageSize;
		// A new service and a new sync listener are created for each request, and the listener is
		// given this handler.
		InfoListService service=new InfoListServiceImpl(context,this);
		HashMap<String, Object> param=new HashMap<String, Object>();
		param.put("auth_id",Constants.AUTH_ID);
		param.put("first_index", index);
		param.put("max_result", pageSize);
		param.put("type_id", ""+this.getTypeId());
		ServiceSyncListener listener =new ServiceInfoListSyncListener(this);
		service.infoList(param, listener);
	}
	public class InfoListLoadScrollListener implements AbsListView.OnScrollListener {
		private InfoListHandler handler;
		public InfoListLoadScrollListener(InfoListHandler handler) {
			this.handler = handler;
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			Log.i(TAG, "scrollState" + scrollState);
			final int lastItemId=view.getLastVisiblePosition();
			// Fires only when scrolling stops with the last row visible; getCount includes the
			// footer, so with 10 items and no footer, last position 9 gives 9 + 1 == 10.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& (lastItemId + 1) == view.getCount()) {
				if(!Constants.network){
					Toast.makeText(view.getContext(), "手机网络异常", Toast.LENGTH_SHORT).show();
				}else{
					// The footer is on while a page request is pending; no second request then.
					if(!isEnd && handler.getListView().getFooterViewsCount() == 0){
						// The footer is added before the thread starts, so a second idle event
						// sees it and does not start another request.
						handler.getListView().addFooterView(handler.getFooter());
						// loadData runs on a new thread rather than on the thread delivering
						// scroll events.
						new Thread(new Runnable() {
							@Override
							public void run() {
								handler.loadData(lastItemId+1);
							}
						}).start();
					}
				}
			}
		}
	}
}
