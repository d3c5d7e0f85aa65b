/*
 * Shows the seek bar position as "mm:ss" text: each progress change is formatted and handed
 * through a Handler, which sets it on the time TextView.
 */
package com.zendefen.music.listener;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * SeekBar改变监听器
 */
public class MusicSeekBarOnSeekBarChangeListener implements
		SeekBar.OnSeekBarChangeListener {
	private static final String TAG = "MusicSeekBarOnSeekBarChangeListener";
	private MediaPlayer musicPlayer;
	private SeekBar musicSeekBar;
	private TextView palyTimeTxt;// 播放时间

	/**
	 * Created with no Looper argument, the Handler is bound to the creating thread's Looper, so
	 * the text is set on that thread.
	 */
	private Handler hanlder = new Handler() {
		public void handleMessage(android.os.Message msg) {
			palyTimeTxt.setText((String) msg.obj);
		}
	};

	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	public MusicSeekBarOnSeekBarChangeListener(TextView palyTimeTxt) {
		super();
		this.palyTimeTxt = palyTimeTxt;
	}

	@Override
	public void onProgressChanged(SeekBar seekbar, int progress,
			boolean fromUser) {
		Log.i(TAG, "progress" + progress);
		Message msg = new Message();
		msg.obj = formatTime(progress);
		hanlder.sendMessage(msg);
	}

	/**
	 * Formats milliseconds as a GMT time, e.g. 65000 gives "01:05"; 3600000 wraps to "00:00".
	 */
	private static String formatTime(int time) {
		DateFormat sim = (new SimpleDateFormat("mm:ss"));
		sim.setTimeZone(TimeZone.getTimeZone("GMT"));
		return sim.format(time);
	}

}
