/*
 * Builds the music player screen and turns play requests into commands for the playback service.
 * getView inflates the layout, binds the widgets and attaches the list, share, seek and banner
 * listeners at once. It also starts a task that waits one second and then posts message 0, which
 * plays the queue's current song and only then wires the play, mode, skip, buy, collect, praise
 * and download buttons. Every play request goes through handler message 1 into play, then
 * cmdReplace, then a broadcast with opt REPLACE. Songs that arrive in an Intent are put at the
 * front of PlayQueue and saved by the play-list service on background threads.
 */
package com.zendefen.page.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zendefen.common.GlobalApplication;
import com.zendefen.common.ReLoginUtil;
import com.zendefen.common.queue.PlayQueue;
import com.zendefen.gkjy.common.SystemMenu;
import com.zendefen.music.activity.MusicListActivity;
import com.zendefen.music.bean.Music;
import com.zendefen.music.bean.PlayButton;
import com.zendefen.music.listener.BuyMusicButtonOnclickListener;
import com.zendefen.music.listener.CollectButtonOnclickListener;
import com.zendefen.music.listener.DownloadButtonOnclickListener;
import com.zendefen.music.listener.NextButtonEventListener;
import com.zendefen.music.listener.PlayButtonEventListener;
import com.zendefen.music.listener.PlayListButtonOnclickListener;
import com.zendefen.music.listener.PlayModeButtonEventListener;
import com.zendefen.music.listener.PraiseButtonOnclickListener;
import com.zendefen.music.listener.PreviousButtonEventListener;
import com.zendefen.music.listener.ShareButtonOnclickListener;
import com.zendefen.music.listener.SloganOnClickListener;
import com.zendefen.music.service.MusicPlayListService;
import com.zendefen.music.service.MusicPlayListServiceImpl;
import com.zendefen.page.bean.PlayMode;
import com.zendefen.page.listener.PlaySeekBarChangeListener;

import java.util.ArrayList;
import java.util.List;

import fenrinex.com.R;

public class MusicPlayView {
    private final String TAG = "MusicPlayView";
    private Button buyBtin;
    private Button dowBtn;
    private Button praiseBtn;
    private Button collectBtn;
    private Button shareBtn;
    private Button playBtn;
    private Button playListBtn;
    private Button previousBtn;
    private Button nextBtn;
    private Button modeBtn;

    private TextView musicNameTxt;
    private TextView totalTimeTxt;
    private TextView progressTimeTxt;
    private SeekBar seekBar;

    /**
     * The Activity inflates the layout and owns the title-bar menu view. It is also passed to
     * every listener, service and broadcast this class creates.
     */
    private Activity context;

    private RelativeLayout layout1;
    private LinearLayout layout2;
    private LinearLayout layout3;
    private LinearLayout layout4;

    /**
     * Result codes: -3 re-logs in; 0 plays the queue's current song and wires the playback
     * buttons; 1 plays the Music in msg.obj; 8, -8, 9, -9 and -4 show praise and collect toasts.
     * Any other code shows the generic failure toast with the code appended, so what=5 ends in
     * "5". The no-argument Handler binds to the looper of the thread that builds this object.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==-3)
                ReLoginUtil.reLogin(context);
            else if (msg.what == 0) {
                // playFirstSong runs before initPalyButton, so the play controls get no listeners
                // until this message arrives, about one second after getView.
                playFirstSong();
                // 初始化按钮
                initPalyButton();
            } else if (msg.what == 1) {
                Music m = (Music) msg.obj;

                play(m);
            } else if (msg.what == 8) {
                Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
            } else if (msg.what == -8) {
                // For -8 the toast shows the text the sender put in msg.obj; the "" + turns a null
                // obj into "null".
                Toast.makeText(context, "" + msg.obj, Toast.LENGTH_SHORT).show();
            } else if (msg.what == 9) {
                Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
            } else if (msg.what == -9) {
                Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
            } else if (msg.what == -4) {
                Toast.makeText(context, "你已经点过赞啦", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(context, "操作失败" + msg.what, Toast.LENGTH_SHORT).show();
            }
        }

    };

    /**
     * A new menu is created on each title-bar click, so sm is null until the first click, and
     * hideMenu does nothing before then.
     */
    private SystemMenu sm;

    /**
     * Only stores the Activity; no view exists and no widget field is set until getView is called.
     */
    public MusicPlayView(Activity context) {
        this.context = context;
    }

    public Activity getContext() {
        return context;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public Button getBuyBtin() {
        return buyBtin;
    }

    public void setBuyBtin(Button buyBtin) {
        this.buyBtin = buyBtin;
    }

    public Button getDowBtn() {
        return dowBtn;
    }

    public void setDowBtn(Button dowBtn) {
        this.dowBtn = dowBtn;
    }

    public Button getPraiseBtn() {
        return praiseBtn;
    }

    public void setPraiseBtn(Button praiseBtn) {
        this.praiseBtn = praiseBtn;
    }

    public Button getCollectBtn() {
        return collectBtn;
    }

    public void setCollectBtn(Button collectBtn) {
        this.collectBtn = collectBtn;
    }

    public Button getShareBtn() {
        return shareBtn;
    }

    public void setShareBtn(Button shareBtn) {
        this.shareBtn = shareBtn;
    }

    public Button getPlayBtn() {
        return playBtn;
    }

    public void setPlayBtn(Button playBtn) {
        this.playBtn = playBtn;
    }

    public Button getPlayListBtn() {
        return playListBtn;
    }

    public void setPlayListBtn(Button playListBtn) {
        this.playListBtn = playListBtn;
    }

    public Button getPreviousBtn() {
        return previousBtn;
    }

    public void setPreviousBtn(Button previousBtn) {
        this.previousBtn = previousBtn;
    }

    public Button getNextBtn() {
        return nextBtn;
    }

    public void setNextBtn(Button nextBtn) {
        this.nextBtn = nextBtn;
    }

    public Button getModeBtn() {
        return modeBtn;
    }

    public void setModeBtn(Button modeBtn) {
        this.modeBtn = modeBtn;
    }

    public TextView getMusicNameTxt() {
        return musicNameTxt;
    }

    public void setMusicNameTxt(TextView musicNameTxt) {
        this.musicNameTxt = musicNameTxt;
    }

    public TextView getTotalTimeTxt() {
        return totalTimeTxt;
    }

    public void setTotalTimeTxt(TextView totalTimeTxt) {
        this.totalTimeTxt = totalTimeTxt;
    }

    public TextView getProgressTimeTxt() {
        return progressTimeTxt;
    }

    public void setProgressTimeTxt(TextView progressTimeTxt) {
        this.progressTimeTxt = progressTimeTxt;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public void setSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
    }

    /**
     * Order matters: initView fills the widget fields that addListener dereferences. initData
     * posts its message only after a one-second sleep, so by then the widgets are bound.
     */
    public View getView() {
        View view = LayoutInflater.from(context).inflate(R.layout.music_player_activity, null);

        initView(view);

        initData();

        addListener(view);

        return view;
    }

    // 初始化视图 --菜单点击
    private void initView(View view) {
        findViewById(view);
        // This id is looked up in the Activity's own content, not in the inflated view, so the
        // Activity must already show a layout that contains it.
        LinearLayout systemMenu = (LinearLayout) context.findViewById(R.id.llMusicTitleLeftImg);
        systemMenu.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                sm = new SystemMenu(context);
                sm.showMenu();
            }
        });
    }

    private void initData() {
        new MyAsyncTask().execute();
    }

    /**
     * The Intent can carry a single "music", a "musicList", or both. Each is pushed to the front
     * of the queue, and a play message is sent for it. When both are present, the single song's
     * message is sent first and the list's first song second, so the list's song is the last
     * REPLACE sent.
     */
    public void obtainData(Intent data) {

        // 播放传进来的音乐
        Music music = data.getParcelableExtra("music");
        if (music != null) {
            PlayQueue.getMusicQueue().addFront(music);
            // Playback goes through the handler rather than calling play directly, so it runs
            // later on the handler's thread.
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = music;
            handler.sendMessage(msg);

            // 新增音乐
            new MyMusicAsyncTask().execute(music);
        }

        // 播放音乐列表
        ArrayList<Music> muiscList = data.getParcelableArrayListExtra("musicList");
        // The list is queued and saved even when it is empty. Only a non-empty list sends a play
        // message.
        if (muiscList != null) {
            PlayQueue.getMusicQueue().addFront(muiscList);
            Message msg = handler.obtainMessage();
            if (muiscList.size() > 0) {
                msg.obj = muiscList.get(0);
                msg.what = 1;
                handler.sendMessage(msg);
            }
            // 新增音乐
            new MyMusicListAsyncTask().execute(muiscList);
        }
    }

    // 设置顶部的musicName
    private void setMusicName(String name) {
        // The text view exists only after getView. Before that the call is ignored, and a null
        // name shows as "null".
        if (musicNameTxt != null)
            musicNameTxt.setText("" + name);
    }

    /**
     * Unlike obtainData, this does not touch the queue. With an empty list msg.obj stays null, yet
     * what=1 is still sent, so play receives null and shows the empty-list toast.
     */
    public void myPlay(List<Music> list) {
        if (list != null) {
            Message msg = handler.obtainMessage();
            if (list.size() > 0) {
                setMusicName("" + list.get(0).getName());
                msg.obj = list.get(0);
            }
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    /**
     * A null song is ignored. Otherwise the title is set at once and playback is queued through
     * the handler.
     */
    public void myPlay(Music m) {
        if (m != null) {
            setMusicName("" + m.getName());
            Message msg = handler.obtainMessage();
            msg.obj = m;
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    private void findViewById(View layout) {

        // 歌名
        musicNameTxt = (TextView) layout.findViewById(R.id.music_name);
        // 进度条
        seekBar = (android.widget.SeekBar) layout.findViewById(R.id.musicSeekbar);
        // 时间
        totalTimeTxt = (TextView) layout.findViewById(R.id.total_time);
        progressTimeTxt = (TextView) layout.findViewById(R.id.progress_time);

        // 播放
        playBtn = (Button) layout.findViewById(R.id.play_btn);
        // 购买
        buyBtin = (Button) layout.findViewById(R.id.buy_btn);
        // 下载
        dowBtn = (Button) layout.findViewById(R.id.dow_Btn);
        // 点赞
        praiseBtn = (Button) layout.findViewById(R.id.prise_btn);
        // 收藏
        collectBtn = (Button) layout.findViewById(R.id.love_btn);

        // 播放列表
        playListBtn = (Button) layout.findViewById(R.id.play_list_btn);
        // 上一首
        previousBtn = (Button) layout.findViewById(R.id.previous_btn);
        // 下一首
        nextBtn = (Button) layout.findViewById(R.id.next_btn);
        // 分享
        shareBtn = (Button) layout.findViewById(R.id.share_btn);
        // 模式
        modeBtn = (Button) layout.findViewById(R.id.mode);
        // 选择模式图标
        PlayMode.setModeBtnIcon(modeBtn);

        layout1 = (RelativeLayout) layout.findViewById(R.id.img01);
        layout2 = (LinearLayout) layout.findViewById(R.id.img02);
        layout3 = (LinearLayout) layout.findViewById(R.id.img03);
        layout4 = (LinearLayout) layout.findViewById(R.id.img04);
    }

    // 播放第一首
    private void playFirstSong() {
        // With an empty queue this can be null, which play turns into the empty-list toast.
        Music m = PlayQueue.getMusicQueue().getCurrentMusic();
        play(m);
    }

    /**
     * musicNameTxt is used without a null check here, so getView must have run before any play
     * message is handled.
     */
    public void play(Music m) {
        if (m == null) {
            Toast.makeText(context, "音乐列表为空", Toast.LENGTH_SHORT).show();
        } else {
            musicNameTxt.setText("" + m.getName());
            cmdReplace(m);
        }
    }

    /**
     * 发送 替换音乐
     *
     * @param m 要播放的音乐
     */
    private void cmdReplace(Music m) {
        // The playing flag is set before the task starts, so the Music placed in the broadcast
        // already carries it.
        m.setPlaying(1);
        // 发送更改音乐指令
        new CmdAsyncTask().execute(m);
    }

    /**
     * The song is stored as the play-list button's tag, so later code can get it from that view. m
     * must not be null.
     */
    public void onPlay(Music m) {
        playListBtn.setTag(m);
        // 设置音乐标题
        setMusicName("" + m.getName());
    }

    // 初始化 播放按钮事件
    private void initPalyButton() {
        // These listeners are attached only after message 0. The collect, praise and download
        // listeners receive this handler, so any codes they post reach the toast branches of
        // handleMessage.
        playBtn.setOnClickListener(new PlayButtonEventListener(context));
        modeBtn.setOnClickListener(new PlayModeButtonEventListener(context));
        previousBtn.setOnClickListener(new PreviousButtonEventListener(context, musicNameTxt));
        nextBtn.setOnClickListener(new NextButtonEventListener(context, musicNameTxt));

        buyBtin.setOnClickListener(new BuyMusicButtonOnclickListener(context));
        collectBtn.setOnClickListener(new CollectButtonOnclickListener(context, handler));
        praiseBtn.setOnClickListener(new PraiseButtonOnclickListener(context, handler));
        dowBtn.setOnClickListener(new DownloadButtonOnclickListener(context, handler));
    }

    /**
     * These listeners are attached straight away in getView, without waiting for the first song.
     * The play-list listener receives the whole inflated layout.
     */
    private void addListener(View layout) {

        // 进度条
        seekBar.setOnSeekBarChangeListener(new PlaySeekBarChangeListener(context));
        // 播放列表
        playListBtn.setOnClickListener(new PlayListButtonOnclickListener(context, layout));

        // 分享
        shareBtn.setOnClickListener(new ShareButtonOnclickListener(context));
        // One listener instance is shared by all four banner areas and is built with
        // MusicListActivity's class.
        SloganOnClickListener listener = new SloganOnClickListener(context, MusicListActivity.class);
        layout1.setOnClickListener(listener);
        layout2.setOnClickListener(listener);
        layout3.setOnClickListener(listener);
        layout4.setOnClickListener(listener);

    }

    /**
     * Sleeps on a worker thread so the screen is shown before the first song is requested. If the
     * sleep throws, the error is logged and message 0 is never sent.
     */
    public class MyAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(1000);
                handler.sendEmptyMessage(0);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
            return null;
        }

    }

    /**
     * Sends the first Music as the "music" extra, with opt set to REPLACE, as a broadcast on the
     * service receiver action. Any further arguments are ignored.
     */
    public class CmdAsyncTask extends AsyncTask<Music, Void, Void> {

        @Override
        protected Void doInBackground(Music... params) {

            Intent intent = new Intent();
            intent.putExtra("music", params[0]);
            // 替换指令
            intent.putExtra("opt", "REPLACE");

            intent.setAction("com.zendefen.music.serviceReceiver");
            context.sendBroadcast(intent);
            return null;
        }

    }



    /**
     * Waits one second, then broadcasts opt PLAYING on the same action, with no music attached.
     */
    public class AskPlayingAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {

                Thread.sleep(1000);
                Intent intent = new Intent();
                intent.putExtra("opt", "PLAYING");
                intent.setAction("com.zendefen.music.serviceReceiver");
                context.sendBroadcast(intent);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
            return null;
        }

    }


    /**
     * Saves one song to the play list on a worker thread. It then calls notifyChange on the music
     * content URI, so observers of that URI are told the data changed.
     */
    public class MyMusicAsyncTask extends AsyncTask<Music, Void, Void> {

        @Override
        protected Void doInBackground(Music... params) {

            MusicPlayListService playListService = new MusicPlayListServiceImpl(context);

            // 加入播放列表
            playListService.addPlayQueue(params[0]);

            // 通知音乐数据已变更
            context.getContentResolver().notifyChange(Uri.parse("content://www.gkjyw.cn/music"), null);
            return null;
        }

    }

    /**
     * Same as the single-song task but saves a whole list through addMusicList, then sends the
     * same change notification.
     */
    public class MyMusicListAsyncTask extends AsyncTask<ArrayList<Music>, Void, Void> {

        @Override
        protected Void doInBackground(ArrayList<Music>... params) {

            MusicPlayListService playListService = new MusicPlayListServiceImpl(context);

            // 加入播放列表
            playListService.addMusicList(params[0]);

            // 通知音乐数据已变更
            context.getContentResolver().notifyChange(Uri.parse("content://www.gkjyw.cn/music"), null);
            return null;
        }

    }

    // 设置正在播放的音乐
    public void setCurrentplaying(Music m) {
        // 设置当前播放的音乐
        PlayQueue.getMusicQueue().setCurrentMusic(m);
        // 设置播放按钮图标，模式图标 tag
        if (playBtn != null) {

            // 设置模型图标
            PlayMode.setModeBtnIcon(modeBtn);
            // The queue's current song is set above even before getView. Icons and the play
            // button's tag change only once playBtn is bound, and both follow m.isPlaying(). m
            // must not be null.
            PlayButton.setBtnIcon(playBtn, m.isPlaying());
            // 设置playBtn tag
            PlayButton.setBtnTag(playBtn, m.isPlaying());
        }
    }

    /**
     * 更新正在播放音乐的进度条、时间和标题
     */
    public void setPlaying(Music m) {
        // Besides updating the widgets, this copies the total time and seek-bar maximum onto the
        // queue's current Music, so that object keeps them. The queue must have a current song.
        seekBar.setMax(m.getSeekBarMax());

        // 设置时间
        totalTimeTxt.setText(m.getTotalTime());
        // 设置标题
        musicNameTxt.setText(m.getName());

        // 添加时间到music
        Music music = PlayQueue.getMusicQueue().getCurrentMusic();
        music.setTotalTime(m.getTotalTime());
        music.setSeekBarMax(m.getSeekBarMax());

    }


    //资源回收
    public void releaseResources() {
        // Pending play and toast messages are dropped before the handler is cleared, so none of
        // them runs after teardown.
        GlobalApplication.removeActivity(context);
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * Closes the menu only if a title-bar click has created one.
     */
    public void hideMenu() {
        if (sm != null)
            sm.hideMenu();
    }
}
