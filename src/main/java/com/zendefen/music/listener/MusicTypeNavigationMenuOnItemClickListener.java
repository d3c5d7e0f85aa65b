/*
 * Reloads the music list for a tapped navigation entry: the list held by MusicListHandler is
 * emptied and redrawn, then a new MusicListServiceImpl loads data for the entry's "typeId".
 */
package com.zendefen.music.listener;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.zendefen.music.bean.MusicListHandler;
import com.zendefen.music.service.MusicListService;
import com.zendefen.music.service.MusicListServiceImpl;

import java.util.Map;

/**
 * 首页音乐列表界面的导航菜单列表的点击监听器。根据导航栏点击事件，更新音乐列表。
 */
public class MusicTypeNavigationMenuOnItemClickListener implements
		AdapterView.OnItemClickListener {
	private Activity context;
	private MusicListHandler handler;

	public MusicTypeNavigationMenuOnItemClickListener(Activity context,
			MusicListHandler handler) {
		super();

		this.context = context;
		this.handler = handler;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// 清除原有列表
		handler.getList().clear();
		// 通知列表适配器数据集更新
		handler.getAdapter().notifyDataSetChanged();
		// 获取点击的导航栏选项的typeId
		String typeId = (String) ((Map) adapter.getAdapter().getItem(position))
				.get("typeId");

		// typeId comes from the item Map's "typeId" entry; a missing key passes null on to
		// initData.
		MusicListService service = new MusicListServiceImpl(context, handler);
		// Clearing and notifying before initData empties the visible list for the new category.
		service.initData(typeId);
	}

}
