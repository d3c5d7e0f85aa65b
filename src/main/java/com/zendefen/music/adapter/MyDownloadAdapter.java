/*
 * Binds downloaded Music items to the music_item row layout, using the same holder pattern and the
 * same listeners as the collection adapter. MyDownloadMusicActivity creates it with the query
 * result. setData swaps in a new list without redrawing. Each row gets a 1-based number, the
 * checkbox state from CheckBoxSelect, and the Music stored in the tags that the listeners read.
 */
package com.zendefen.music.adapter;

import android.app.Activity;
import android.graphics.Color;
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
import com.zendefen.music.listener.ItemSelectListener;
import com.zendefen.page.listener.MyItemEventListener;

import java.util.List;

import fenrinex.com.R;

public class MyDownloadAdapter extends BaseAdapter {

	private List<Music> list;
	private LayoutInflater inflater;
	private MyItemEventListener envtListener;
	private ItemSelectListener selectListener;

	public MyDownloadAdapter(Activity context, List<Music> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.envtListener = new MyItemEventListener(context);
		this.selectListener = new ItemSelectListener(this);
	}

	/**
	 * Only replaces the reference; the caller must call notifyDataSetChanged for the list view to
	 * show the new rows.
	 */
	public void setData(List<Music> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return (list == null) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return (list == null) ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// getView is only called for positions below getCount, so this index is always in range
		// for a non-null list.
		Music m = list.get(position);

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.music_item, null);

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

		// Position 4 is shown as "5".
		holder.serialNum.setText(String.valueOf(position + 1));

		holder.musicName.setText(m.getName());

		holder.musicPriseTimes.setText(String.valueOf(m.getPraise()));

		holder.musicDownloadedTimes
				.setText(String.valueOf(m.getDownloadCount()));

		// 选中
		if (CheckBoxSelect.get(m)) {
			holder.checkBox.setBackgroundResource(R.drawable.checkbox_checked);
		} else {
			holder.checkBox.setBackgroundResource(R.drawable.checkbox_unchecked);
		}
		holder.checkBox.setTag(m);
		holder.serialNum.setTag(m);
		holder.checkBox.setOnClickListener(selectListener);
		holder.serialNum.setOnClickListener(selectListener);

		// The row body carries the Music so that MyItemEventListener can act on the item for both
		// taps and long presses.
		holder.llForClickDiv.setTag(m);
		holder.llForClickDiv.setOnClickListener(envtListener);
		holder.llForClickDiv.setOnLongClickListener(envtListener);

		// The stripe is the reverse of the other adapters: odd positions are white and even ones
		// grey.
		if ((position & 1) == 1) {
			// 白色
			convertView.setBackgroundColor(Color.WHITE);
		} else {
			// 淡灰色
			convertView.setBackgroundColor(Color.argb(255, 236, 236, 236));
		}
		return convertView;
	}

	/**
	 * Null, "" and "0.0" map to "FREE"; "8.0" becomes "￥8.0/月".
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
