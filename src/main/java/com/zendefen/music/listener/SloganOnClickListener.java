/*
 * Turns a tap on one of the music category views into a typeId extra, then starts the configured
 * Activity for a result from the host Activity. The reply comes back to that Activity under the
 * music-list request code. Taps on any other view do nothing.
 */
package com.zendefen.music.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zendefen.page.bean.SlidingConstant;

import fenrinex.com.R;

/**
 * 音乐类别-点击事件监听类
 * 
 */
public class SloganOnClickListener implements View.OnClickListener{
	
	//音乐-Activity
	private Activity context;
	//跳转页面
	private Class<?> clazz;
	
	public SloganOnClickListener(Activity context,Class<?> clazz){
		this.context = context;
		this.clazz = clazz;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Both img01 and rlRecommend map to typeId "01". Any view id not matched here returns
		// before an Activity is started.
		if(R.id.img01 == v.getId()){
			intent.putExtra("typeId", "01");
		}else if(R.id.rlRecommend == v.getId()){
			intent.putExtra("typeId", "01");
		}else if(R.id.img02 == v.getId()){
			intent.putExtra("typeId", "02");
		}else if(R.id.img03 == v.getId()){
			intent.putExtra("typeId", "03");
		}else if(R.id.img04 == v.getId()){
			intent.putExtra("typeId", "04");
		}else{
			return;
		}
		intent.setClass(this.context, this.clazz);
		//启动子Activity，运用startActivityForResult方法启动一个子Activity,并在其中注册子Activity返回的监听响应事件(函数onActivityResult())。
		//参数:第一个参数-Intent; 第二个参数-requestCode(请求码，可定义，用于区分不同的Activity返回消息 )
		context.startActivityForResult(intent,SlidingConstant.MUSIC_LIST_REQUEST_CODE);
	}
	
}
