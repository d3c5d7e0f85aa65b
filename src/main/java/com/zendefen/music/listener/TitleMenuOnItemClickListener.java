/*
 * Maps menu row positions to actions, each run from the stored Context: position 1 launches an app
 * through InvokeDaYiMaPackageService, 2 opens FreeTelphoneActivity and 3 opens
 * MyFriendMainPageActivity.
 */
package com.zendefen.music.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zendefen.friend.activity.MyFriendMainPageActivity;
import com.zendefen.login.service.InvokeDaYiMaPackageService;
import com.zendefen.telphone.activity.FreeTelphoneActivity;

/**
 * 音乐标题上下文菜单项监听类
 */
public class TitleMenuOnItemClickListener implements AdapterView.OnItemClickListener {
	
	private Context context;
	
	public TitleMenuOnItemClickListener(Context context){
		this.context = context;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Only positions 1 to 3 act. Position 0 and any higher position fall through the switch
		// and do nothing.
		switch(position){
		case 1:
			// A new service object is created on every tap, and launchApp is called on it right
			// away.
			InvokeDaYiMaPackageService invokeDaYiMaPackageService = new InvokeDaYiMaPackageService(context);
			invokeDaYiMaPackageService.launchApp();
			break;
		case 2:
			Intent freeTelphoneIntent = new Intent(context,FreeTelphoneActivity.class);
			context.startActivity(freeTelphoneIntent);
			break;
		case 3:
			Intent friendPageIntent = new Intent(context,MyFriendMainPageActivity.class);
			context.startActivity(friendPageIntent);
			break;
		}
		
	}
}
