/*
 * Binds the music category indicator items, each a map with "icon", "text" and "typeId".
 * setSelectType stores one type id, and getView shows the item whose "typeId" equals it with the
 * indicator_line01 image and teal text. Every other item shows its own icon and grey text. Rows
 * are recycled through a ViewHolder kept in the view tag.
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
 * 音乐种类菜单Adapter
 * 
 * 
 */
public class MusicCategoryIndicatorAdapter extends BaseAdapter {

	private List<Map<String, Object>> indicatorList;
	private LayoutInflater inflater;
	/**
	 * Null until setSelectType is called; while null, no item is highlighted.
	 */
	private String typeId;

	public MusicCategoryIndicatorAdapter(Context c,
			List<Map<String, Object>> list) {
		this.indicatorList = list;
		this.inflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		return (indicatorList == null) ? 0 : indicatorList.size();
	}

	@Override
	public Object getItem(int position) {
		return (indicatorList == null) ? null : indicatorList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Read before the recycle check; ListView only asks for positions below getCount, so a
		// null list never reaches here.
		Map<String, Object> m = indicatorList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.indicator_item, null);
			holder.indicatorImg = (ImageView) convertView
					.findViewById(R.id.indicatorImg);
			holder.indicatorTxt = (TextView) convertView
					.findViewById(R.id.indicatorTxt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.indicatorImg.setBackgroundResource((Integer) m.get("icon"));
		holder.indicatorTxt.setText((String) m.get("text"));
		// The grey colour is reset every time because a recycled row may still carry the teal
		// colour from a selected item.
		holder.indicatorTxt.setTextColor(0xFF6A7883);

		// The selected item gets the line image and a teal text colour.
		if (this.typeId != null && this.typeId.equals(m.get("typeId"))) {
			holder.indicatorImg.setBackgroundResource(R.drawable.indicator_line01);
			holder.indicatorTxt.setText((String) m.get("text"));
			holder.indicatorTxt.setTextColor(0xFF14D7C7);
		}

		return convertView;
	}

	/**
	 * Only stores the id; rows change only when the list view redraws them.
	 */
	public void setSelectType(String id) {
		typeId = id;
	}

	static class ViewHolder {
		public ImageView indicatorImg;
		public TextView indicatorTxt;
	}

}
