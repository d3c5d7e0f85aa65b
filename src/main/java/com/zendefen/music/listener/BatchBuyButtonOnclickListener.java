/*
 * Opens the batch purchase screen for the songs currently checked in CheckBoxSelect. A null or
 * empty selection only shows a prompt. Otherwise the list is turned into a Parcelable array and
 * passed under the 'musicList' extra, the key the purchase screen must read.
 */
package com.zendefen.music.listener;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.Toast;

import com.zendefen.account.activity.BatchBuyMusicActivity;
import com.zendefen.gkjy.common.DataTypeConversionUtil;
import com.zendefen.music.bean.CheckBoxSelect;
import com.zendefen.music.bean.Music;

import java.util.List;

public class BatchBuyButtonOnclickListener implements View.OnClickListener {

	private Activity context;
	
	public BatchBuyButtonOnclickListener(Activity context){
		this.context = context;
	}
	
	@Override
	public void onClick(View v) {
		buy();
	}
	
	private void buy(){
		List<Music> list = CheckBoxSelect.getSelectMusic();
		
		if(list == null || list.size() == 0 ){
			Toast.makeText(context, "请勾选音乐", Toast.LENGTH_SHORT).show();
			return ;
		}
		Intent intent = new Intent(context,BatchBuyMusicActivity.class);
		
		Parcelable[] array = DataTypeConversionUtil.listToParcelableArray(list);
		
		intent.putExtra("musicList", array);
		context.startActivity(intent);
	}

}
