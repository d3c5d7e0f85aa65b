/*
 * Binds a list of Music objects to play-list rows, each showing a serial number, name, selection
 * checkbox and playing marker. The adapter does not keep selection or playing state itself. It
 * reads both from the static CheckBoxSelect and PlayStatusSelect stores each time a row is bound,
 * so a change in either store appears once the list is redrawn. The constructor resets the playing
 * store to at most the one given track. Checkbox taps go to one shared ItemSelectListener, and
 * name taps go to a PlayListItemOnClickListener built for that row's track.
 */
package com.zendefen.music.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendefen.music.bean.CheckBoxSelect;
import com.zendefen.music.bean.Music;
import com.zendefen.music.bean.PlayStatusSelect;
import com.zendefen.music.listener.ItemSelectListener;
import com.zendefen.music.listener.PlayListItemOnClickListener;

import java.util.List;

import fenrinex.com.R;

	/**
	 * 播放列表适配器
	 */
	public class PlayingListAdapter extends BaseAdapter{

		private static final String TAG = "PlayingListAdapter";
		// 数据源
		private List<Music> playingList;
		private LayoutInflater inflater;
		private Activity context;
		private ItemSelectListener selectListener;
		
		
		/**
		 * 初始化视图组件
		 * @param list 播放列表
		 * @param music 当前音乐
		 * @param context
		 */
		public PlayingListAdapter(List<Music> list, Music music, Activity context){
			this.playingList = list;
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			// One listener, given this adapter, serves every row's checkbox; each checkbox carries
			// its own row's Music as its tag.
			this.selectListener = new ItemSelectListener(this);
			
			// 初始化播放状态
			PlayStatusSelect.clean();
			if(null != music){
				if(1 == music.isPlaying()){
					PlayStatusSelect.put(music, true);
				}
			}
		}
		/** 
		 * 获取项列表总数
		 * @see android.widget.Adapter#getCount() 
		 */
		public int getCount() {
			// A null list counts as empty, so the list view never asks getView for a row in that
			// case.
			return playingList == null?0:playingList.size();
		}
		/** 
		 * 获取单项数据
		 * @see android.widget.Adapter#getItem(int)
		 */
		public Object getItem(int position) {
			return playingList == null?null:playingList.get(position);
		}
		
		public long getItemId(int position) {
			return position;	
		}
		/**
		 * 重载该方法，可大大提高渲染速度
		 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// playingList is not null-checked here because the list view only asks for positions
			// below getCount, which is 0 when the list is null.
			Music music = playingList.get(position);
			ViewHolder holder;
			// A new row is inflated and its child views cached in a ViewHolder on its tag; a
			// recycled row takes the holder back from the tag instead of searching for the views
			// again.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.playing_list_item, null);
				holder.checkBox = (ImageView) convertView.findViewById(R.id.cbMusicItem);
				holder.isPlaying = (ImageView) convertView.findViewById(R.id.isPlaying);
				holder.musicNumber = (TextView) convertView.findViewById(R.id.serial);
				holder.musicName = (TextView) convertView.findViewById(R.id.musicName);
				holder.llPlayingListName = (LinearLayout) convertView.findViewById(R.id.llPlayingListName);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();// 取得ViewHolder对象
			}
			
			// 序号
			holder.musicNumber.setText(String.valueOf(position));
			// 名称
			holder.musicName.setText(music.getName());
			// 选择按钮
			holder.checkBox.setTag(music);
			holder.checkBox.setOnClickListener(selectListener);
			
			// Both branches set a drawable because a recycled row still shows the checkbox state
			// of the track it held before.
			if(CheckBoxSelect.get(music)){
				holder.checkBox.setBackgroundResource(R.drawable.checkbox_checked);
			}else{
				holder.checkBox.setBackgroundResource(R.drawable.checkbox_unchecked);
			}
			// 设置item监听
			holder.llPlayingListName.setOnClickListener(new PlayListItemOnClickListener(this.context, this, music));
			
			// For the same recycling reason, the other branch resets every field this branch sets:
			// indicator visibility, text colour and tag. The tag on the name area is true only for
			// the playing row.
			if(PlayStatusSelect.isPlay(music)){
				holder.isPlaying.setVisibility(View.VISIBLE);
				holder.musicName.setTextColor(Color.rgb(20, 215, 199));
				
				// 设置当前播放歌曲的状态
				holder.llPlayingListName.setTag(true);
			}else{
				holder.isPlaying.setVisibility(View.INVISIBLE);
				holder.musicName.setTextColor(Color.rgb(0, 0, 0));
				
				// 初始化标签状态
				holder.llPlayingListName.setTag(false);
			}
			
			return convertView;
		}
		/**
		 * ViewHolder类用于缓存控件对象
		 */
		static class ViewHolder{
			public ImageView checkBox;		// 选择按钮
			public TextView musicNumber;	// 序号
			public TextView musicName;		// 歌曲名称
			public ImageView isPlaying;		// 是否播放中
			public ImageView musicItemImg;	
			public LinearLayout llPlayingListName; // 歌曲名称区域
		}
		
		
		
}
