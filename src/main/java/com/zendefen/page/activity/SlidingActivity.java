/*
 * Hosts four pages in a LoopViewPager (music category, player, collection and download) and opens
 * on the player page. As a SeekBarPlayUI it lets the music play receiver registered in initView
 * push the play time, seek progress and current track into the player view. Results from other
 * activities and the public play methods also go to the player view and jump back to page 1.
 * onCreate must run initView before addListener, because addListener uses viewPager. onDestroy
 * closes menus, releases each page view, clears the checkbox selection and unregisters the
 * receiver.
 */
package com.zendefen.page.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendefen.common.GlobalApplication;
import com.zendefen.common.queue.PlayQueue;
import com.zendefen.common.receiver.MusicPlayReceiver;
import com.zendefen.common.receiver.MusicPlayReceiverUtil;
import com.zendefen.common.receiver.SeekBarPlayUI;
import com.zendefen.common.view.LoopViewPager;
import com.zendefen.gkjy.common.CommonDialog;
import com.zendefen.music.bean.CheckBoxSelect;
import com.zendefen.music.bean.Music;
import com.zendefen.page.adapter.ViewPagerAdapter;
import com.zendefen.page.bean.SlidingConstant;
import com.zendefen.page.listener.ViewPageOnPageChangeListener;
import com.zendefen.page.view.MusicCategoryView;
import com.zendefen.page.view.MusicPlayView;
import com.zendefen.page.view.MyCollectView;
import com.zendefen.page.view.MyDownloadView;

import java.util.ArrayList;
import java.util.List;

import fenrinex.com.R;

public class SlidingActivity extends Activity implements SeekBarPlayUI{
    
	private final String TAG = "SlidingActivity";
	
	/**
	 * The player page; most callbacks here delegate to it. It is set to null in onDestroy, so the
	 * setters below assume they are not called after destruction.
	 */
	private MusicPlayView palyView;
	private MusicCategoryView categoryView;
	private MyCollectView collectView;
	private MyDownloadView downView;
	
	private ViewPagerAdapter adapter;
	private LoopViewPager viewPager;
	
	/**
	 * The order in which pages are added sets their indexes, which ViewPageOnPageChangeListener
	 * maps to titles: 0 category, 1 player, 2 collection, 3 download.
	 */
	private List<View> views = new ArrayList<View>();

	private MusicPlayReceiver receiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sliding_activity);
		this.initView();
		this.initData();
		this.addListener();
		// Closes the shared dialog if it is still showing when this screen appears.
		if(CommonDialog.dlg!=null){
			CommonDialog.dismissDialog();
		}
		// Registered with GlobalApplication here and removed again in onDestroy.
		GlobalApplication.addActivity(this);
		
	}



	private void initView() {
		
		// The receiver is kept so onDestroy can unregister this same instance.
		receiver = MusicPlayReceiverUtil.registerMusicPlayReceiver(this);
		viewPager = (LoopViewPager) findViewById(R.id.main_ad_view);
		
		categoryView = new MusicCategoryView(this);
		palyView = new MusicPlayView(this);
		collectView = new MyCollectView(this);
		downView = new MyDownloadView(this);
		
		views.add(categoryView.getView());
		views.add(palyView.getView());
		views.add(collectView.getView());
		views.add(downView.getView());
        // Go to the middle page
		adapter = new ViewPagerAdapter(views);
		viewPager.setAdapter(adapter);
		// Index 1 is the player page, the second view added above.
		viewPager.setCurrentItem(1);
	}

	private void initData() {
	}

	private void addListener() {
		// The three title views are handed to the page listener, which rewrites their text each
		// time a page is selected.
		TextView left = (TextView) findViewById(R.id.left);
		TextView center = (TextView) findViewById(R.id.center);
		TextView right = (TextView) findViewById(R.id.right);
		ViewPageOnPageChangeListener listener = new ViewPageOnPageChangeListener(left,center,right);
		viewPager.setOnPageChangeListener(listener);
	}
	

	@Override
	public void getPlayStatus(String status) {
	
		
	}


	@Override
	public void setPlayTime(final String time) {
		// If the view or the time is null, the text is left unchanged.
		TextView playTimeTxt = palyView.getProgressTimeTxt();
		if(playTimeTxt!=null){
			if(time!=null){
				playTimeTxt.setText(time);
			}
		}
	}

	@Override
	public void setSeekBar(final int progress) {
		// Skipped when the player view has no seek bar.
		SeekBar seekBar = palyView.getSeekBar();
		if(seekBar!=null){
			seekBar.setProgress(progress);
		}
	}
	
	public void setMusicName(final String musicName) {
		TextView musicNameTxt = palyView.getMusicNameTxt();
		if(musicNameTxt!=null){
			if(musicName!=null){
				musicNameTxt.setText(musicName);
			}
		}
	}
	
	private void setCurrentplaying(final Music m){
		// With an empty play queue the name is cleared. Otherwise it shows m's name. In both cases
		// m is still passed to the player view.
		if (PlayQueue.getMusicQueue().size() <= 0) {
			setMusicName("");
		} else {
			setMusicName(m.getName());
		}
		palyView.setCurrentplaying(m);
	}
	
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Only matching request/result pairs are handled; any other combination, such as a
		// cancelled result, is ignored.
		if ((SlidingConstant.MUSIC_LIST_REQUEST_CODE == requestCode)
				&& (SlidingConstant.MUSIC_LIST_RESULT_CODE == resultCode)) {
			palyView.obtainData(data);
			viewPager.setCurrentItem(1);
		} else if ((SlidingConstant.PLAY_LIST_REQUEST_CODE == requestCode)
				&& (SlidingConstant.PLAY_LIST_RESULT_CODE == resultCode)) {
			// A result without a "music" extra leaves the player and the current page as they
			// were.
			Music music = data.getParcelableExtra("music");
			if (music != null) {
				setCurrentplaying(music);
				viewPager.setCurrentItem(1);
			}
		}
	}
	
	/**
	 * Each play entry point also switches the pager to the player page.
	 */
	public void play(Music m){
		palyView.myPlay(m);
		viewPager.setCurrentItem(1);
	}
	
	public void play(List<Music> list){
		palyView.myPlay(list);
		viewPager.setCurrentItem(1);
	}
	
	
	@Override
	public void onBackPressed() {
		// The back press goes to exitBy2Click and super is not called, so it does not finish the
		// activity on its own.
		GlobalApplication.exitBy2Click(this);
	}



	@Override
	public void setPlaying(Music m) {
		palyView.setPlaying(m);		
	}



	public void refreshMyCollect() {
		// Checked because collectView is set to null in onDestroy.
		if(collectView != null){
			collectView.refresh();
		}
	}
	@Override
	protected void onDestroy() {
		// Menus are hidden first, while the page views still exist; each is released and set to
		// null right after.
		hideMenu();
		GlobalApplication.removeActivity(this);
		categoryView.releaseResources();
		categoryView=null;
		palyView.releaseResources();
		palyView=null;
		collectView.releaseResources();
		collectView=null;
		downView.releaseResources();
		downView=null;
		CheckBoxSelect.clean();
		this.setContentView(R.layout.view_null);
		// Unregisters the receiver obtained in initView.
		MusicPlayReceiverUtil.unregisterReceiver(this,receiver);
		super.onDestroy();
	}



	/**
	 * Each view is null-checked, so this can also run after some views are released.
	 */
	private void hideMenu() {
		if(categoryView != null){
			categoryView.hideMenu();
		}
		if(palyView != null){
			palyView.hideMenu();
		}
		if(collectView != null){
			collectView.hideMenu();
		}
		if(downView != null){
			downView.hideMenu();
		}
		
	}
}
