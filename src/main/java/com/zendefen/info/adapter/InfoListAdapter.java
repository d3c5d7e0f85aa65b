/*
 * Supplies ListView rows from a list of Info items, each row showing a network thumbnail, a title
 * and HTML-rendered content. The constructor keeps the list reference it is given, so a caller
 * that changes that same list and then calls notifyDataSetChanged refreshes the rows.
 */
package com.zendefen.info.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.zendefen.info.bean.Info;

import java.util.List;

import fenrinex.com.R;

public class InfoListAdapter extends BaseAdapter{
	private List<Info> infoList;
	private LayoutInflater inflater;
	private ImageLoader mImageLoader;
	public List<Info> getinfoList() {
		return infoList;
	}

	public InfoListAdapter(Activity context, List<Info> infoList,ImageLoader imageLoader) {
		super();
		// Stored by reference; InfoListHandler passes its own list here and appends to it later.
		this.infoList = infoList;
		this.inflater = LayoutInflater.from(context);
		this.mImageLoader=imageLoader;
	}


	@Override
	public int getCount() {
		// A null list reports zero rows instead of throwing.
		return infoList == null ? 0 : infoList.size();
	}

	@Override
	public Object getItem(int position) {
		return infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so ids shift if items are inserted before a row.
		return position;
	} 

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Info info=infoList.get(position);
		ViewHolder holder;
		// Recycled rows already carry their ViewHolder in the tag, so findViewById runs only when
		// a row is first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.info_list_item, null);
			holder.infoThumbView = (NetworkImageView) convertView.findViewById(R.id.infoThumbView);
			holder.title = (TextView) convertView.findViewById(R.id.infoItemTitle);
			holder.content = (TextView) convertView.findViewById(R.id.infoItemContent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.infoThumbView.setImageUrl(info.getImg_url(), mImageLoader);
		holder.title.setText(info.getTitle());
		// Content is parsed as HTML, so markup in the text is rendered rather than shown raw.
		holder.content.setText(Html.fromHtml(info.getContent()));
		return convertView;
	}
	static class ViewHolder {
		public NetworkImageView infoThumbView;
		// 标题
		public TextView title;
		public TextView content;
	}
}
