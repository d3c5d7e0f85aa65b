/*
 * Recomputes the batch purchase total whenever the billing cycle spinner changes. It reads the
 * cycle label at the chosen position, takes the adapter's live song list so that earlier deletions
 * are counted, and passes both to MusicBuyUtil.calculateTotalPrice. The result is written as plain
 * text into the total field; no other state is kept.
 */
package com.zendefen.account.listener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.zendefen.account.adpter.BatchBuyMusicListAdapter;
import com.zendefen.gkjy.common.MusicBuyUtil;
import com.zendefen.music.bean.Music;

import java.util.List;

public class MusicBuyCycleOnItemSelectedListener implements  AdapterView.OnItemSelectedListener  {
	 private ArrayAdapter<CharSequence> buyCycleAdapter;
	 private EditText txtTotalMoney;
	 private BatchBuyMusicListAdapter listAdapter;
	
	 public MusicBuyCycleOnItemSelectedListener(ArrayAdapter<CharSequence> buyCycleAdapter,EditText txtTotalMoney,BatchBuyMusicListAdapter listAdapter) {
		this.buyCycleAdapter = buyCycleAdapter;
		this.txtTotalMoney = txtTotalMoney;
		this.listAdapter = listAdapter;
	}

	@Override
	public void onItemSelected(
			AdapterView<?> adapter, View v, int position, long id) {
		    String cycle = buyCycleAdapter.getItem(position).toString();
		    List<Music> list = listAdapter.getData();
		    double totalPrice = MusicBuyUtil.calculateTotalPrice(list, cycle);
			txtTotalMoney.setText(""+totalPrice);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

}
