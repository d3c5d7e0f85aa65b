/*
 * Shows the play queue as a list with a seek bar, time texts, a play-mode button and footer
 * actions for play all, download, collect and remove. onCreate builds the views and registers the
 * play receiver. It reads the optional music extra to record in PlayStatusSelect whether that
 * track is playing. It then posts the queue from PlayQueue to its own handler, which sorts it and
 * binds a PlayingListAdapter. Later SeekBarPlayUI callbacks move the seek bar and time texts.
 * setPlaying updates the current track and redraws the list so the playing mark follows the
 * service.
 */
package com.zendefen.music.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendefen.common.GlobalApplication;
import com.zendefen.common.queue.PlayQueue;
import com.zendefen.common.receiver.MusicPlayReceiver;
import com.zendefen.common.receiver.MusicPlayReceiverUtil;
import com.zendefen.common.receiver.SeekBarPlayUI;
import com.zendefen.gkjy.common.FooterButtonUtil;
import com.zendefen.music.adapter.PlayingListAdapter;
import com.zendefen.music.bean.CheckBoxSelect;
import com.zendefen.music.bean.Music;
import com.zendefen.music.bean.PlayStatusSelect;
import com.zendefen.common.BackButtonEventListener;
import com.zendefen.music.listener.BatchCollectButtonOnclickListener;
import com.zendefen.music.listener.BatchDownloadButtonOnclickListener;
import com.zendefen.music.listener.BatchPlayButtonOnclickListener;
import com.zendefen.music.listener.PlayModeButtonEventListener;
import com.zendefen.music.listener.RemoveButtonOnclickListener;
import com.zendefen.page.bean.PlayMode;
import com.zendefen.page.listener.PlaySeekBarChangeListener;

import java.util.Collections;
import java.util.List;

import fenrinex.com.R;

/**
 * 歌曲播放列表
 */
public class MusicPlayingListActivity extends Activity implements SeekBarPlayUI{
	
	private final String TAG = "MusicPlayingListActivity";
	/**
	 * Created only when handler runs; autoPlay redraws through it, so it must not be used before
	 * the first list message is handled.
	 */
	BaseAdapter adapter;
	private SeekBar seekBar;
	private TextView totalTimeTxt;	//totalTime
	private TextView playTimeTxt;	//playTime
	/**
	 * Track treated as current: taken from the intent extra at start and from setPlaying
	 * afterwards, and handed to the adapter when it is built.
	 */
	private Music music;
	private MusicPlayReceiver receiver;
	public Music getMusic() {
		return music;
	}

	/**
	 * Returns the same track it stores.
	 */
	public Music setMusic(Music m) {
		this.music = m;
		return m;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// Registered before initData, so the reply to the PLAYING request sent by
		// AskPlayingAsyncTask can reach this page.
		receiver = MusicPlayReceiverUtil.registerMusicPlayReceiver(this);
		initData();
		addEventListener();
		GlobalApplication.addActivity(this);
	}

	private LinearLayout backLayout;
	private Button modeBtn;
	private ListView listView;
	private void initView(){
		setContentView(R.layout.playing_list_activity);
		
		findViewById();
		//隐藏播放列表按钮
		FooterButtonUtil.hide(this,R.id.play);
		
	}
	
	private void findViewById(){
		backLayout = (LinearLayout)findViewById(R.id.backLayout);
		listView = (ListView) findViewById(R.id.music_list);
		playTimeTxt = (TextView)findViewById(R.id.play_time);
		totalTimeTxt = (TextView)findViewById(R.id.total_time);
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		modeBtn = (Button)findViewById(R.id.mode);
		PlayMode.setModeBtnIcon(modeBtn);
	}
	
	private void addEventListener(){
		//seekbar change listener
		seekBar.setOnSeekBarChangeListener(new PlaySeekBarChangeListener(this));
		
		//返回页面
		BackButtonEventListener listener = new BackButtonEventListener(this);
		backLayout.setOnClickListener(listener);
		
		//播放模式事件
		modeBtn.setOnClickListener(new PlayModeButtonEventListener(this));
		
		//菜单项全部播放按钮
		RelativeLayout play = (RelativeLayout)findViewById(R.id.play);
		BatchPlayButtonOnclickListener playLister = new BatchPlayButtonOnclickListener(this);
		play.setOnClickListener(playLister);
		
		//菜单项全部批量下载按钮
		RelativeLayout down = (RelativeLayout)findViewById(R.id.download);
		BatchDownloadButtonOnclickListener downListener = new BatchDownloadButtonOnclickListener(this);
		down.setOnClickListener(downListener);
		
		//菜单项全部收藏按钮
		RelativeLayout collect = (RelativeLayout)findViewById(R.id.collect);
		BatchCollectButtonOnclickListener collectListener = new BatchCollectButtonOnclickListener(this);
		collect.setOnClickListener(collectListener);
		
		// 注册删除按钮事件
		RelativeLayout remove = (RelativeLayout) findViewById(R.id.remove);
		// Only the remove listener is given handler, whose what 0 message rebuilds the list from
		// msg.obj.
		RemoveButtonOnclickListener removeListener = new RemoveButtonOnclickListener(this,handler);
		remove.setOnClickListener(removeListener);
	}
	
	/**
	 * 根据传递的参数项初始化歌曲播放进度（普通模式下传递为null，播放时传递当前播放的）
	 */
	private void initData(){
		// Null when the page is opened without a track; PlayStatusSelect is then left untouched
		// and only the list is bound.
		music = getIntent().getParcelableExtra("music");
		if (null != music){
			PlayStatusSelect.clean();
			// isPlaying returns an int. 1 copies the track's range and total time and marks it
			// playing; any other value marks it not playing.
			if(music.isPlaying() == 1){
				//初始化进度条和总时间
				setMaxProgress(music.getSeekBarMax());
				setTotalTimeTxt(music.getTotalTime());
				PlayStatusSelect.put(music, true);
				
				/*
				 * 歌曲从 歌曲列表界面跳转时  进度seekbar为0，需要等待1s在获取播放进度
				 */
				if(music.getSeekBarMax() == 0){
					new AskPlayingAsyncTask().execute();
				}
			}else{
				PlayStatusSelect.put(music, false);
			}
		}
		
		// The list is posted rather than bound here, so binding happens after onCreate returns,
		// once addEventListener has run.
		Message msg = handler.obtainMessage();
		msg.what = 0;
		msg.obj = PlayQueue.getMusicQueue().getList();
		handler.sendMessage(msg);
	}

	/*
	 * 请求获取播放歌曲进度，如果 播放服务未开启 则 获取进度为0
	 */
	public class AskPlayingAsyncTask extends AsyncTask<Void, Void, Void>{

		/**
		 * Sleeps on a worker thread so the UI is not blocked; if the sleep is interrupted, the
		 * exception is logged and no request is sent.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
				Intent intent = new Intent();
				intent.putExtra("opt", "PLAYING");
				intent.setAction("com.zendefen.music.serviceReceiver");
				sendBroadcast(intent);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage() , e);
			}
			return null;
		}
		
	}
	
	/**
	 * Handles only what 0. It sorts the received list object in place, which requires Music to be
	 * Comparable, then binds a fresh adapter in place of the old one.
	 */
	private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
        	if (msg.what == 0) {
        		@SuppressWarnings("unchecked")
				List<Music> list = (List<Music> )msg.obj;
        		Collections.sort(list);
        		adapter = new PlayingListAdapter(list,music,MusicPlayingListActivity.this);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
        	}
        }
    };
	
	@Override
	protected void onDestroy() {
		GlobalApplication.removeActivity(this);
		// Clears the shared CheckBoxSelect state when the page is destroyed.
		CheckBoxSelect.clean();
		handler.removeCallbacksAndMessages(null);
		handler = null;
		setContentView(R.layout.view_null);
		MusicPlayReceiverUtil.unregisterReceiver(this, receiver);
		super.onDestroy();
	}


	/**
	 * Status replies are ignored on this page.
	 */
	@Override
	public void getPlayStatus(String status) {
		
	}


	public void setMaxProgress(int max){
		seekBar.setMax(max);
	}

	@Override
	public void setPlayTime(String time) {
		if(playTimeTxt != null &&  time != null){
			playTimeTxt.setText(time);
		}
	}

	@Override
	public void setSeekBar(int progress) {
		seekBar.setProgress(progress);
	}
	
	public void setTotalTimeTxt(String text){
		if(totalTimeTxt != null &&  totalTimeTxt!= null){
			totalTimeTxt.setText(text);
		}
	}

	@Override
	public void setPlaying(Music m) {
		// Stored first so later redraws see it; the adapter still holds the track it was built
		// with.
		music = m;
		seekBar.setMax(m.getSeekBarMax());
		totalTimeTxt.setText(m.getTotalTime());
		autoPlay(m);
	}

	/**
	 * Rebuilds the playing mark from scratch: only a track with isPlaying 1 is put in
	 * PlayStatusSelect, so a stopped track leaves no row marked. This requires adapter to exist,
	 * that is, for the list message to have been handled.
	 */
	private void autoPlay(Music m){
		PlayStatusSelect.clean();
		if(m.isPlaying() == 1){
			PlayStatusSelect.put(m, true);
		}
		adapter.notifyDataSetChanged();
	}

}
