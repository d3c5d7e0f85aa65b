/*
 * Binds a list of maps to the home-page function menu, one row per map. Each map gives an image
 * resource under "img" and a label under "txt". Inflated rows keep their ImageView and TextView in
 * a ViewHolder stored as the view tag, so a recycled row skips the lookups.
 */
package com.zendefen.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import fenrinex.com.R;

/**
 * 首页功能菜单Adapter
 * 
 */
public class MainFunctionMenuAdapter extends BaseAdapter {
	private List<Map<String, Object>> functionList;
	private LayoutInflater inflater;

	public MainFunctionMenuAdapter(Context c,
			List<Map<String, Object>> functionList) {
		this.functionList = functionList;
		inflater = LayoutInflater.from(c);
	}

	public int getCount() {
		// A null list is treated as empty, so the list view asks for no rows.
		return (functionList == null) ? 0 : functionList.size();
	}

	public Object getItem(int position) {
		return (functionList == null) ? null : functionList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when the list view has no recycled view to offer.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.main_function_menu_item,
					null);
			holder.functionImg = (ImageView) convertView
					.findViewById(R.id.functionItemImg);
			holder.functionTxt = (TextView) convertView
					.findViewById(R.id.functionItemText);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// "img" must be an Integer resource id; a missing key fails when it is unboxed, and any
		// other type throws a ClassCastException.
		holder.functionImg.setBackgroundResource((Integer) functionList.get(
				position).get("img"));
		holder.functionTxt.setText((String) functionList.get(position).get("txt"));
		return convertView;
	}

	static class ViewHolder {
		public ImageView functionImg;
		public TextView functionTxt;

	}
}
