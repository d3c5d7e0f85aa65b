/*
 * Removes the songs ticked in CheckBoxSelect from local storage, the play queue and the selection
 * set. onClick refuses the whole batch if any ticked song is playing. Otherwise remove starts the
 * asynchronous database deletion and updates the in-memory lists at once. When the database task
 * succeeds, the listener posts message 0 with the returned list to the handler.
 */
package com.zendefen.music.listener;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zendefen.common.queue.PlayQueue;
import com.zendefen.dao.AsyncMusicInsertTask;
import com.zendefen.dao.DataBaseSyncListener;
import com.zendefen.dao.DataResponse;
import com.zendefen.music.bean.CheckBoxSelect;
import com.zendefen.music.bean.Music;
import com.zendefen.music.bean.PlayStatusSelect;

import java.util.List;

public class RemoveButtonOnclickListener implements View.OnClickListener {
	private Activity context;
	private Handler handler;

	public RemoveButtonOnclickListener(Activity context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	// 移除选中的音乐，正在播放的不可移除
	@Override
	public void onClick(View v) {
		List<Music> list = CheckBoxSelect.getSelectMusic();
		// One playing song blocks every removal. With nothing ticked the loop is skipped and
		// remove runs on an empty list.
		for (Music m : list) {
			if (PlayStatusSelect.isPlay(m)) {
				Toast.makeText(context, "请关闭正在播放的音乐，才可以移除", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		remove(list);

	}

	/**
	 * Built when the object is created, before the constructor body runs, but handler is read only
	 * when onSuccess fires, by which time it is set.
	 */
	DataBaseSyncListener listener = new DataBaseSyncListener() {
		@Override
		public void onSuccess(DataResponse returnObject) {
			List<Music> list = (List<Music>) returnObject.getData();
			Message msg = new Message();
			msg.what = 0;
			msg.obj = list;
			handler.sendMessage(msg);
		}
	};

	private void remove(List<Music> list) {
		AsyncMusicInsertTask.remove(context, list, listener);
		PlayQueue.remove(list);
		CheckBoxSelect.remove(list);
	}
}
