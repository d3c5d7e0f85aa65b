/*
 * Callbacks a screen implements to receive playback updates; the two receiver methods match
 * Context's signatures, so MusicPlayReceiverUtil can register and unregister through the UI object
 * itself.
 */
package com.zendefen.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.zendefen.music.bean.Music;

public interface SeekBarPlayUI {
	public void setSeekBar(int value);
	public void setPlayTime(String value);
	public void setProgress(int value);
	public void getPlayStatus(String status);
	public void setPlaying(Music m);
	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter );
	public void unregisterReceiver(BroadcastReceiver receiver);
}
