/*
 * Launch screen that starts the playback and download services, re-registers the music and
 * download content observers, and then routes the user. On the first run it sends the user to the
 * welcome screen and sets a flag in the "basic_info" preferences. On later runs it either logs in
 * automatically with stored credentials or opens the login screen. Auto-login hands this screen's
 * handler to the login listener, and the message code that reaches the handler picks the next
 * step. The observers live in static fields, so a later launch can unregister the previous pair
 * first.
 */
package com.zendefen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;

import com.zendefen.common.GlobalApplication;
import com.zendefen.common.SoftwareVersionManager;
import com.zendefen.common.service.MusicDownloadService;
import com.zendefen.common.service.PlayRadioService;
import com.zendefen.dao.DownloadContentObserver;
import com.zendefen.dao.MusicContentObserver;
import com.zendefen.gkjy.common.CommonDialog;
import com.zendefen.login.activity.LoginActivity;
import com.zendefen.login.activity.WelcomeActivity;
import com.zendefen.login.listener.NoParamJumpEventListener;
import com.zendefen.login.listener.ServiceLoginSyncListener;
import com.zendefen.login.service.LoginService;
import com.zendefen.login.service.LoginServiceImpl;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;
import com.zendefen.music.bean.MusicListUtil2;
import com.zendefen.page.activity.SlidingActivity;

import java.util.HashMap;
import java.util.Map;

import fenrinex.com.R;

/**
 * 程序入口类
 */
public class MainMenuActivity extends Activity{
	private Button startButton ;
	private Intent intent ;
	/**
	 * Read from the "isFirstLoginApp" preference in onCreate; the true default applies only until
	 * then.
	 */
	private boolean isFirst = true;
	private SharedPreferences sf;
	private static final String TAG = MainMenuActivity.class.getSimpleName() ;
	// 上一次启动注册的观察者，再次启动时先注销
	private static MusicContentObserver musicObserver;
	private static DownloadContentObserver downloadObserver;
	/**
	 * Message codes handled here: 0 opens SlidingActivity and closes this screen, -1 asks the user
	 * to check network settings, and 10 or any other code is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what ==0) {
				Intent intent = new Intent();
				intent.setClass(MainMenuActivity.this,SlidingActivity.class);
		        startActivity(intent);
		        MainMenuActivity.this.finish () ;
			} else if (msg.what == -1) {
				CommonDialog.showNetSettingDialog(MainMenuActivity.this);
			} else if (msg.what == 10) {
				//do nothing 
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView() ;
		// Created before isFirstLoginApp runs, because that method reuses this one Intent for the
		// welcome or login screen.
		intent = new Intent() ;
		Intent intentService =new Intent(this,PlayRadioService.class);
		startService(intentService);
		Intent intentDownService =new Intent(this,MusicDownloadService.class);
		startService(intentDownService);
		registerContentObservers();
		nominateList();
		// sf and isFirst must be set before isFirstLoginApp, which reads both.
		sf =  getSharedPreferences("basic_info" , MODE_PRIVATE);
		isFirst = sf.getBoolean("isFirstLoginApp", true);
		// When this method calls finish(), that only schedules destruction, so the version check
		// and activity registration below still run.
		isFirstLoginApp();
		SoftwareVersionManager svm= new SoftwareVersionManager(this);
		svm.update();
		GlobalApplication.addActivity(this);
	}
	private void initView() {
		setContentView(R.layout.launch_activity);
		startButton = (Button) findViewById(R.id.startButton);
		startButton.setOnClickListener(new NoParamJumpEventListener(this,LoginActivity.class));
	}
	//判断是否是第一次登陆app
	public boolean isFirstLoginApp() {
		
		if (isFirst) {
			SharedPreferences.Editor editor = sf.edit();
			// Cleared and committed before navigating, so the welcome screen shows only once; for
			// example, the first launch reads true and the next reads false.
			editor.putBoolean("isFirstLoginApp", false);
			editor.commit();
			intent.setClass(MainMenuActivity.this, WelcomeActivity.class);
			startActivity(intent);
			finish();
		} else {
			boolean isKeepPassword = sf.getBoolean("isKeepPassword", false);
			if (isKeepPassword) {
				//老用户自动登陆功能
				String username = sf.getString("username", null);
		    	String password = sf.getString("password", null);
		    	String mobiletype = sf.getString("mobiletype", null);
		    	// A credential missing from preferences arrives here as null.
		    	login(username, password, mobiletype);
			} else {
				//老用户 不用自动登陆功能
				intent.setClass(MainMenuActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		}
		return false;
	
	}
	
	
	
	//自动登陆
	private void login(String username,String password,String mobiletype){
		LoginService serviceLogin;
		serviceLogin = new LoginServiceImpl(MainMenuActivity.this);
		Map<String, Object> userMap = new HashMap<String, Object>();
		userMap.put("username", username);	
		userMap.put("password", password);	
        userMap.put("mobiletype", mobiletype);
        ServiceSyncListener listener =new ServiceLoginSyncListener(MainMenuActivity.this,handler);
		serviceLogin.login(userMap,listener);
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed here and handed to exitBy2Click instead of closing the screen.
			GlobalApplication.exitBy2Click(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}
    
    private void registerContentObservers(){
    	// Both observers are created together, so checking one shows a previous pair is
    	// registered; without this, a relaunch would leave duplicate observers registered.
    	if (musicObserver != null) {
    		getContentResolver().unregisterContentObserver(musicObserver);
    		getContentResolver().unregisterContentObserver(downloadObserver);
    	}
    	musicObserver =new MusicContentObserver(this,null);
        downloadObserver=new DownloadContentObserver(this,null);
        getContentResolver().registerContentObserver(Uri.parse("content://www.gkjyw.cn/music"),true,musicObserver);
    	getContentResolver().registerContentObserver(Uri.parse("content://www.gkjyw.cn/down"),true,downloadObserver);
    }
    @Override
	protected void onDestroy() {
    	GlobalApplication.removeActivity(this);
    	// Queued messages are dropped before the field is cleared, so login results already queued
    	// are not delivered after destruction.
    	handler.removeCallbacksAndMessages(null);
		handler = null ;
		super.onDestroy();
	}
    private void nominateList(){
        MusicListUtil2.nominateList(this);
    }
    
}
