/*
 * Feeds a grid of music categories. Each cell is built in code as a vertical LinearLayout that
 * holds an image, a name and a slogan. The three child views are kept in a ViewHolder tag, so
 * recycled cells are refilled without lookups. Count, items and ids come straight from the list
 * passed in, so the caller changes that list and then notifies the adapter.
 */
package com.zendefen.music.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendefen.music.bean.MusicCategory;

import java.util.List;

/**
 * 音乐分类GridView的Adapter，格子为图片、名称和标语
 */
public class MusicCategoryAdapter extends BaseAdapter {

	private Context context;
	// 保持调用者传入的列表，调用者addAll后notifyDataSetChanged
	private List<MusicCategory> categoryList;

	public MusicCategoryAdapter(Context context, List<MusicCategory> list) {
		this.context = context;
		this.categoryList = list;
	}

	@Override
	public int getCount() {
		return categoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return categoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new cell is built only when nothing can be recycled; otherwise its holder comes back
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			LinearLayout cell = new LinearLayout(context);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			holder.img = new ImageView(context);
			holder.name = new TextView(context);
			holder.slogan = new TextView(context);
			cell.addView(holder.img);
			cell.addView(holder.name);
			cell.addView(holder.slogan);
			cell.setTag(holder);
			convertView = cell;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MusicCategory category = categoryList.get(position);
		// img holds a drawable resource id.
		holder.img.setImageResource(category.getImg());
		holder.name.setText(category.getName());
		holder.slogan.setText(category.getSlogan());
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView name;
		TextView slogan;
	}
}
