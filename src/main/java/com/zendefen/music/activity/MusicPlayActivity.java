/*
 * Drives the full-screen player page: it builds the views and registers a broadcast receiver
 * through which the play service reports back via the SeekBarPlayUI callbacks. It sends its own
 * requests to the service as broadcasts on the action com.zendefen.music.serviceReceiver. On
 * creation the user_opt extra picks the start path. For slid_screen it asks the service for its
 * status and waits for getPlayStatus. Otherwise it loads the music list, whose result arrives on
 * handler, wires the player buttons and asks the service to play the queue's current track. Shown
 * text, seek bar range and position, and the queue are saved into the PlayDataCache singleton in
 * onPause and restored in onResume.
 */
package com.zendefen.music.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zendefen.common.GlobalApplication;
import com.zendefen.common.PageOnTouchListener;
import com.zendefen.common.queue.MusicQueue;
import com.zendefen.common.receiver.MusicPlayReceiver;
import com.zendefen.common.receiver.MusicPlayReceiverUtil;
import com.zendefen.common.receiver.SeekBarPlayUI;
import com.zendefen.dao.MessageConstants;
import com.zendefen.gkjy.common.PageIntentUtil;
import com.zendefen.gkjy.common.SystemMenu;
import com.zendefen.music.bean.ImageButtonStatus;
import com.zendefen.music.bean.Music;
import com.zendefen.music.bean.MusicListUtil2;
import com.zendefen.music.bean.PlayDataCache;
import com.zendefen.music.listener.NextButtonEventListener;
import com.zendefen.music.listener.PalyerPageOnTouchListener;
import com.zendefen.music.listener.PlayButtonEventListener;
import com.zendefen.music.listener.PlayModeButtonEventListener;
import com.zendefen.music.listener.PreviousButtonEventListener;
import com.zendefen.music.listener.ShareButtonOnclickListener;
import com.zendefen.music.listener.SloganOnClickListener;
import com.zendefen.music.listener.TitleMenuOnItemClickListener;
import com.zendefen.page.listener.PlaySeekBarChangeListener;

import java.util.List;

import fenrinex.com.R;

/**
 * 音乐播放类
 */
public class MusicPlayActivity extends Activity implements SeekBarPlayUI{
	
	private static final String TAG = "MusicPlayActivity";
	private TextView musicNameTxt;		//显示歌曲名称
	private TextView totalTimeTxt;		//显示歌曲总时间
	private TextView playTimeTxt; 		//歌曲播放时间
	private SeekBar seekBar;
	private Button playBtn; 			//播放/暂停按钮
	private Button downloadBtn;
	private Button buyBtin;
	private Button collectBtn;
	private Button playListBtn;
	private Button previousBtn;
	private Button nextBtn;
	private Button praiseBtn;			//点赞
	private Button playMode;				//切换播放模式
	private LinearLayout systemMenu;	
	private Button shareBtn;
	private Button musicPauseButton;	//暂停按钮	
	/**
	 * Play queue read by playFirstSong; onResume overwrites it with the cached queue, and a list
	 * delivered to handler replaces it.
	 */
	private MusicQueue mq;
	private Music m;
	/**
	 * Kept so onDestroy can unregister the same instance that was registered.
	 */
	private MusicPlayReceiver receiver;
	/**
	 * rl1 to rl4 receive the same swipe touch listener as the root layout in
	 * addSlidingScreenEvent.
	 */
	private RelativeLayout rl1 ;
	private LinearLayout rl2 ;
	private LinearLayout rl3 ;
	private LinearLayout rl4;
	
	/**
	 * 界面创建时调用
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first, because getUserOpt and addEventListener use the views it looks
		// up.
		initView();
		// Registered before getUserOpt, so a status reply to the request sent by isPlaying can
		// reach this page.
		receiver = MusicPlayReceiverUtil.registerMusicPlayReceiver(this);
		getUserOpt();
		addEventListener();
		GlobalApplication.addActivity(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Restores the text, seek bar range and position, and queue that onPause saved into the
		// shared cache, so a new instance of the page resumes from the last shown state.
		PlayDataCache data = PlayDataCache.instance();
		musicNameTxt.setText(data.getMusicName());
		totalTimeTxt.setText(data.getTotalTime());
		seekBar.setMax(data.getSeekBarMax());
		seekBar.setProgress(data.getProgress());
		mq = data.getMuiscQueue();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Saves the current display and queue into the singleton read back by onResume; the text
		// is stored as a String.
		PlayDataCache data = PlayDataCache.instance();
		data.setMusicName(musicNameTxt.getText().toString());
		data.setTotalTime(totalTimeTxt.getText().toString());
		data.setSeekBarMax(seekBar.getMax());
		data.setProgress(seekBar.getProgress());
		data.setMuiscQueue(mq);
	}
	
	/**
	 * The literal-first comparison is null-safe, so a missing extra takes the else branch and
	 * reloads the list. slid_screen only asks the service for its state and does not replace the
	 * track.
	 */
	private void getUserOpt(){
		String userOpt = getIntent().getStringExtra("user_opt");
		if("slid_screen".equals(userOpt)){
			isPlaying();
		}else{
			initData();
		}
	}
	
	@Override
	public void setSeekBar(int progress) {
		seekBar.setProgress(progress);
	}
	
	public void setMaxProgress(int max){
		seekBar.setMax(max);
	}

	/**
	 * Runs on the main thread and dispatches on msg.what. 0, 8, 9, -9 and -4 show fixed toasts, -8
	 * shows msg.obj as text, and DB_PLAY_LIST installs a new queue and starts playback. Any other
	 * code shows a failure toast with the code appended; for example 5 gives the failure text
	 * followed by 5.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
    		super.handleMessage(msg);
    		if (msg.what == 0) {	//普通歌曲购买成功
    			Toast.makeText(MusicPlayActivity.this, "购买成功", Toast.LENGTH_SHORT).show();
    		} else if (msg.what == 8) {
    			Toast.makeText(MusicPlayActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
    		} else if (msg.what == -8) {
    			Toast.makeText(MusicPlayActivity.this, msg.obj + "", Toast.LENGTH_SHORT).show();
    		} else if (msg.what == 9) {
    			Toast.makeText(MusicPlayActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
    		} else if (msg.what == -9) {
    			Toast.makeText(MusicPlayActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
    		} else if (msg.what == -4) {
    			Toast.makeText(MusicPlayActivity.this, "你已经点过赞啦", Toast.LENGTH_SHORT).show();
    		} else if (msg.what == MessageConstants.DB_PLAY_LIST) {
    			// A null list leaves mq as it was, but the buttons are still wired and
    			// playFirstSong still runs.
    			@SuppressWarnings("unchecked") List<Music> list = (List<Music>) msg.obj;
    			if(list != null){
    				mq = new MusicQueue(list);
    			}
    			initPalyButton();
    			// Runs after the queue is set, so the REPLACE broadcast carries a track from the
    			// newly loaded list.
    			playFirstSong();
    		}else {
    			Toast.makeText(MusicPlayActivity.this, "操作失败" + msg.what, Toast.LENGTH_SHORT).show();
    		}
    	};
	};
	
	/**
	 * 设置事件侦听
	 */
	private void addEventListener(){	
		//分享事件
		shareBtn.setOnClickListener(new ShareButtonOnclickListener(this));
		
	}
	
	/**
	 * 初始化组件
	 */
	private void findViewById(){
		// The no-argument overload only looks up views; the calls inside resolve to
		// Activity.findViewById(int), so there is no recursion.
		musicNameTxt = (TextView)findViewById(R.id.music_name);
		seekBar = (SeekBar) findViewById(R.id.musicSeekbar);
		totalTimeTxt = (TextView) findViewById(R.id.total_time);
		playTimeTxt = (TextView) findViewById(R.id.progress_time);
		playBtn = (Button)findViewById(R.id.play_btn);
		buyBtin=(Button)findViewById(R.id.play_btn);
		downloadBtn=(Button)findViewById(R.id.dow_Btn);
		praiseBtn=(Button)findViewById(R.id.prise_btn);
		collectBtn=(Button)findViewById(R.id.love_btn);
		playListBtn=(Button)findViewById(R.id.play_list_btn);
		previousBtn=(Button)findViewById(R.id.previous_btn);
		nextBtn=(Button)findViewById(R.id.next_btn);
		shareBtn=(Button)findViewById(R.id.share_btn);
		playMode = (Button)findViewById(R.id.mode);
		// These casts must match the layout's view types, or startup fails with a
		// ClassCastException.
		rl1 = (RelativeLayout)findViewById(R.id.img01);
		rl2 = (LinearLayout)findViewById(R.id.img02);
		rl3 = (LinearLayout)findViewById(R.id.img03);
		rl4 = (LinearLayout)findViewById(R.id.img04);
	}
	
	/**
	 * Called on a "play" status and after the list loads: wires the player buttons.
	 */
	private void initPalyButton(){
		// Each listener is given this activity; previous and next are also handed the name view.
		// Calling this again from getPlayStatus or handler replaces the listeners rather than
		// adding more.
		playBtn.setOnClickListener(new PlayButtonEventListener(this));
		playMode.setOnClickListener(new PlayModeButtonEventListener(this));
		previousBtn.setOnClickListener(new PreviousButtonEventListener(this, musicNameTxt));
		nextBtn.setOnClickListener(new NextButtonEventListener(this, musicNameTxt));
		seekBar.setOnSeekBarChangeListener(new PlaySeekBarChangeListener(this));
	}

	/**
	 * 向播放服务请求当前播放状态
	 */
	private void isPlaying(){
		// Nothing is returned here; the page waits for the status to come back through
		// getPlayStatus.
		Intent intent = new Intent();
		intent.putExtra("opt", "req_play_status");
		intent.setAction("com.zendefen.music.serviceReceiver");
		sendBroadcast(intent);
	}

	/**
	 * 显示当前音乐的播放状态
	 * @param status play/stop获取当前播放状态
	 */
	@Override
	public void getPlayStatus(String status) {
		// play keeps the running track and only wires the buttons; stop loads the list and starts
		// the first track; any other value, including null, does nothing.
		if("play".equals(status)){
			initPalyButton();
		}else if("stop".equals(status)){
			initData();
		}
	}

	private void initData(){
		// Asynchronous: the list comes back on handler as DB_PLAY_LIST, where the queue is built
		// and playback starts.
		MusicListUtil2.getMusicList(this, handler);
	}
	
	/**
	 * 播放第一首歌曲
	 */
	private void playFirstSong(){
		// A null current track sends nothing and leaves the shown name unchanged.
		Music m = mq.getCurrentMusic();
		if (m != null) {
			musicNameTxt.setText("" + m.getName());
			Intent intent = new Intent();
			intent.putExtra("music", m);
			// REPLACE asks the service to switch to this track. Passing Music as an extra compiles
			// only because it is Parcelable or Serializable.
			intent.putExtra("opt", "REPLACE");
			intent.setAction("com.zendefen.music.serviceReceiver");
			sendBroadcast(intent);
		}
	}

	/**
	 * 隐藏或显示menu按钮
	 */
	private void initTitleMenu(){
		// 获得菜单按钮
		final ImageButton imgBtnTitleMenu = (ImageButton)findViewById(R.id.cbMusicTitleRight);
		// 活动layout
		RelativeLayout activityLayout = (RelativeLayout)findViewById(R.id.music_play);
		// title bar
		RelativeLayout titleBar = (RelativeLayout)findViewById(R.id.title_bar);
		
		// ImageButtonStatus is given the menu button, the page root and the title bar. Its menu
		// sends item clicks to TitleMenuOnItemClickListener, and each button click is passed to
		// click().
		final ImageButtonStatus imageButtonStatus = new ImageButtonStatus(imgBtnTitleMenu, this, activityLayout,titleBar);
		imageButtonStatus.getMenu().setListener(new TitleMenuOnItemClickListener(this));
		imgBtnTitleMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(v instanceof ImageButton){
					imageButtonStatus.click();
				}
			}
		});
	}
	
	private void initView(){
		// requestWindowFeature must come before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.music_player_activity);
		// 初始化base 按钮
		findViewById();
		initTitleMenu();
		systemMenu = (LinearLayout)findViewById(R.id.llMusicTitleLeftImg);
		systemMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SystemMenu sm = new SystemMenu(MusicPlayActivity.this);
				sm.showMenu();
			}
		});
		
		// Runs last because it uses rl1 to rl4, which findViewById sets.
		addSlidingScreenEvent();
	}
	
	private void addSlidingScreenEvent(){

		// The SloganOnClickListener targeting MusicListActivity is handed to the touch listener
		// instead of being set on a view.
		SloganOnClickListener listener = new SloganOnClickListener(this,MusicListActivity.class);
		//滑屏事件监听器
		PageIntentUtil util = new PageIntentUtil(this);
		Intent left = util.getLeftIntent();
		Intent right = util.getRightIntent();
		ViewGroup layout = (ViewGroup) findViewById(R.id.music_play);
		// Click listeners are cleared on each swipe target, and one touch listener instance is
		// shared by the root and the four areas, so swipes toward the left or right intent behave
		// alike across the page.
		layout.setOnClickListener(null);
		PageOnTouchListener pageListener = new PalyerPageOnTouchListener(listener,this,left, right);
		layout.setOnTouchListener(pageListener);
		rl1.setOnClickListener(null);
		rl1.setOnTouchListener(pageListener);
		rl2.setOnClickListener(null);
		rl2.setOnTouchListener(pageListener);
		rl3.setOnClickListener(null);
		rl3.setOnTouchListener(pageListener);
		rl4.setOnClickListener(null);
		rl4.setOnTouchListener(pageListener);
		
	}
	
	@Override
	protected void onDestroy() {
		// The receiver is unregistered first so no late broadcast reaches this page. Pending
		// messages are then removed and handler is nulled, so queued list results are dropped.
		MusicPlayReceiverUtil.unregisterReceiver(this, receiver);
		handler.removeCallbacksAndMessages(null);
		handler = null;
		GlobalApplication.removeActivity(this);
		// Replaces the content with the view_null layout before super.onDestroy.
		setContentView(R.layout.view_null);
		super.onDestroy();
	}

	/**
	 * 设置歌曲总时间
	 * @param text
	 */
	public void setTotalTimeTxt(String text){
		if(totalTimeTxt != null &&  totalTimeTxt!= null){
			totalTimeTxt.setText(text);
		}
	}
	
	/**
	 * 设置歌曲播放进度数
	 * @param time
	 */
	@Override
	public void setPlayTime(String time){
		// A null time string is ignored.
		if(playTimeTxt != null &&  time != null){
			playTimeTxt.setText(time);
		}
	}
	
	/**
	 * 返回事件
	 */
	@Override
	public void onBackPressed() {
		// Back is routed to GlobalApplication.exitBy2Click instead of the default finish.
		GlobalApplication.exitBy2Click(this);
	}
	
	@Override
	public void setPlaying(Music m) {
		// m must not be null. Only the range, total time and name change here; the position comes
		// from later setSeekBar calls.
		seekBar.setMax(m.getSeekBarMax());
		totalTimeTxt.setText(m.getTotalTime());
		musicNameTxt.setText(m.getName());
	}
	
}
