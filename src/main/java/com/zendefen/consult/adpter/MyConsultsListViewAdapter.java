/*
 * Fills vertical rows of three TextViews from the map keys ask_time, question and answer_content.
 * Each row is built in code once and then recycled. Its tag holds a holder with the three views,
 * so later getView calls only refill the text. The caller's list is read directly, so changes to
 * it show after notifyDataSetChanged.
 */
package com.zendefen.consult.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 我的咨询列表Adapter，每行显示提问时间、问题和回答
 */
public class MyConsultsListViewAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> list;

	public MyConsultsListViewAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			holder.askTime = new TextView(context);
			holder.question = new TextView(context);
			holder.answer = new TextView(context);
			row.addView(holder.askTime);
			row.addView(holder.question);
			row.addView(holder.answer);
			row.setTag(holder);
			convertView = row;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> m = list.get(position);
		// Values are cast to String, so an entry of another type throws ClassCastException; a
		// missing key gives null, which shows as empty text.
		holder.askTime.setText((String) m.get("ask_time"));
		holder.question.setText((String) m.get("question"));
		holder.answer.setText((String) m.get("answer_content"));
		return convertView;
	}

	static class ViewHolder {
		TextView askTime;
		TextView question;
		TextView answer;
	}
}
