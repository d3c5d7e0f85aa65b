/*
 * Binds Music items to the shared music_item row layout for the main music list. Each row shows a
 * 1-based number, name, praise and download counts, a price button and a checkbox image. The
 * checked state is read from CheckBoxSelect, so it follows the Music object rather than the
 * recycled view. The Music is stored in the tags of the clickable views so that the two shared
 * listeners know which item was touched. Any exception while binding is logged instead of thrown.
 */
package com.zendefen.music.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendefen.music.bean.CheckBoxSelect;
import com.zendefen.music.bean.Music;
import com.zendefen.music.listener.ItemEventListener;
import com.zendefen.music.listener.ItemSelectListener;

import java.util.List;

import fenrinex.com.R;

/**
 * 音乐列表Adapter
 * 
 * 
 */
public class MusicListAdapter extends BaseAdapter {

	private List<Music> musicList;
	private LayoutInflater inflater;
	/**
	 * A single instance serves every row for tap and long press on the llForClickDiv area.
	 */
	private ItemEventListener envtListener;
	/**
	 * Receives this adapter, so toggling a checkbox can refresh the list.
	 */
	private ItemSelectListener selectListener;

	private static final String TAG = "MusicListAdapter";

	/**
	 * 获取音乐列表
	 */
	public List<Music> getMusicList() {
		return musicList;
	}

	public MusicListAdapter(Activity context, List<Music> musicList) {
		this.musicList = musicList;
		this.inflater = LayoutInflater.from(context);
		this.envtListener = new ItemEventListener(context);
		this.selectListener = new ItemSelectListener(this);
	}

	@Override
	public int getCount() {
		return (musicList == null) ? 0 : musicList.size();
	}

	@Override
	public Object getItem(int position) {
		return (musicList == null) ? null : musicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// On any exception the error is logged and convertView is returned as it stands, which may
		// be only partly bound.
		try {
			ViewHolder holder;

			Music m = musicList.get(position);

			if (convertView == null) {
				holder = new ViewHolder();

				convertView = inflater
						.inflate(R.layout.music_item, null);

				holder.checkBox = (ImageView) convertView
						.findViewById(R.id.cbMusicItem);

				holder.serialNum = (TextView) convertView
						.findViewById(R.id.txtMusicNumber);

				holder.musicName = (TextView) convertView
						.findViewById(R.id.txtMusicName);

				holder.musicPrice = (Button) convertView
						.findViewById(R.id.btnMusicPrice);

				holder.musicPriseTimes = (TextView) convertView
						.findViewById(R.id.txtMusicPrise);

				holder.musicDownloadedTimes = (TextView) convertView
						.findViewById(R.id.txtMusicDownloaded);

				holder.llForClickDiv = (LinearLayout) convertView
						.findViewById(R.id.llForClickDiv);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 选中
			if (CheckBoxSelect.get(m)) {
				holder.checkBox.setBackgroundResource(R.drawable.checkbox_checked);
			} else {
				holder.checkBox
						.setBackgroundResource(R.drawable.checkbox_unchecked);
			}
			// The checkbox and the number both carry the Music and share selectListener, so
			// tapping either one toggles the same item.
			holder.checkBox.setTag(m);
			holder.serialNum.setTag(m);
			holder.checkBox.setOnClickListener(selectListener);
			holder.serialNum.setOnClickListener(selectListener);

			holder.llForClickDiv.setTag(m);
			holder.llForClickDiv.setOnClickListener(envtListener);
			holder.llForClickDiv.setOnLongClickListener(envtListener);

			// Numbers are 1-based: position 0 shows "1".
			holder.serialNum.setText(String.valueOf(position + 1));

			holder.musicName.setText(m.getName());

			holder.musicPriseTimes.setText(String.valueOf(m.getPraise()));

			holder.musicDownloadedTimes.setText(String.valueOf(m
					.getDownloadCount()));

			// A null price throws inside toString, and the catch block handles it. Example: a
			// price of 0.0 gives "FREE", and 12.5 gives "￥12.5/月".
			String price = getDisplayPrice(m.getPrice().toString());

			// The price button gets the free_music background only when the text is exactly
			// "FREE".
			boolean isFree = price.equals("FREE");

			if (isFree) {
				holder.musicPrice.setBackgroundResource(R.drawable.free_music);
				holder.musicPrice.setText(price);

			} else {
				holder.musicPrice
						.setBackgroundResource(R.drawable.charge_music);
				holder.musicPrice.setText(price);
			}

			// Even rows are white and odd rows grey.
			if (position % 2 == 0) {
				// 白色
				convertView.setBackgroundColor(Color.WHITE);
			} else {
				// 淡灰色
				convertView.setBackgroundColor(Color.argb(255, 236, 236, 236));
			}

		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		}
		return convertView;
	}

	/**
	 * Null, "" and "0.0" all map to "FREE"; any other text is wrapped as "￥" + price + "/月". "0"
	 * or "0.00" are not treated as free.
	 */
	public String getDisplayPrice(String price) {
		return (price == null || "0.0".equals(price) || "".equals(price)) ? "FREE" : "￥"
				+ price + "/月";
	}

	static class ViewHolder {
		public ImageView checkBox;
		public TextView serialNum;
		public TextView musicName;
		public Button musicPrice;
		public TextView musicPriseTimes;
		public TextView musicDownloadedTimes;
		public LinearLayout llForClickDiv;
	}
}
