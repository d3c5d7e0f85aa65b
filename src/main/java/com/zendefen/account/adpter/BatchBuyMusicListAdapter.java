/*
 * List adapter for a batch song purchase that shares its List<Music> with the hosting screen and
 * also drives that screen's cycle spinner, total field, name field and pay button. Each row shows
 * a 1-based number, the name and the unit price, plus a delete area. Deleting removes the song
 * from the shared list, refreshes the rows, recomputes the total through MusicBuyUtil for the
 * currently selected cycle, and rewrites the name summary. When the last song is removed the pay
 * button is disabled and an empty-list toast is shown.
 */
package com.zendefen.account.adpter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zendefen.gkjy.common.MusicBuyUtil;
import com.zendefen.music.bean.Music;

import java.util.List;

import fenrinex.com.R;

public class BatchBuyMusicListAdapter extends BaseAdapter {
	private List<Music> data;
    private Spinner musicBuyCycle;
    private EditText txtTotalMoney;
    private EditText txtMusicName;
    private Button btnSurePay;
	private LayoutInflater inflater;
	private Activity context;
	
	/**
	 * Returns the live list, not a copy, so callers see removals made by the delete buttons.
	 */
	public List<Music> getData() {
		return data;
	}


	public BatchBuyMusicListAdapter(Activity context, List<Music> data,Spinner musicBuyCycle,EditText txtTotalMoney,EditText txtMusicName,Button btnSurePay) {
		this.data = data;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.musicBuyCycle = musicBuyCycle;
		this.txtTotalMoney = txtTotalMoney;
		this.txtMusicName = txtMusicName;
		this.btnSurePay = btnSurePay;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the row position, so ids shift after a deletion.
		return data == null || data.size() == 0 ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getView assumes data is non-null; getCount returns 0 when it is null, so this is not
		// reached then.
		Music m = data.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView=inflater.inflate(R.layout.batch_buy_music_item, null);
			holder.musicNumber = (TextView)convertView.findViewById(R.id.musicXuHao);
			holder.musicName = (TextView)convertView.findViewById(R.id.musicName);
			holder.musicPrice = (TextView)convertView.findViewById(R.id.musicPrice);
			holder.musicDelete = (LinearLayout)convertView.findViewById(R.id.musicDeleteLayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.musicNumber.setText(""+(position + 1));
		holder.musicName.setText(""+m.getName());
		holder.musicPrice.setText(""+m.getPrice());
		// A fresh listener is attached on every bind because a recycled row may now show a
		// different song.
		holder.musicDelete.setOnClickListener(new MusicDeleteListener(data,m));
		return convertView;
	}

	static class ViewHolder {
		public TextView musicNumber;
		public TextView musicName;
		public TextView musicPrice;
		public LinearLayout musicDelete;
	}
	
	class MusicDeleteListener implements View.OnClickListener{
		private List<Music> list;
		private Music music;
		
		
		public MusicDeleteListener(List<Music> list, Music music) {
			super();
			this.list = list;
			this.music = music;
		}


		@Override
		public void onClick(View v) {
			// Removes the first element equal to this song from the same list object the adapter
			// displays, so notifyDataSetChanged shows the shorter list.
			list.remove(music);
		    BatchBuyMusicListAdapter.this.notifyDataSetChanged(); 
           //重新计算价格
		   String cycle = musicBuyCycle.getSelectedItem().toString();
		   double totalPrice = MusicBuyUtil.calculateTotalPrice(list, cycle);
		   txtTotalMoney.setText(""+totalPrice);
		   //显示页面歌曲的名称
		   if(list!=null&&list.size()>0){
			   Music m = list.get(0);
			   if(list.size()==1){
				   txtMusicName.setText(""+m.getName());
			   }else if(list.size()>1){
				   // Example: with three songs left, the first named A, this shows "A 等3首歌曲" (A
				   // and 3 songs).
				   txtMusicName.setText(m.getName()+" 等"+list.size()+"首歌曲");
			   }
		   }else{
			   txtMusicName.setText("");
			   btnSurePay.setEnabled(false);
			   Toast.makeText(context, "购买列表为空", Toast.LENGTH_SHORT).show();
		   }
		}
	}

}
