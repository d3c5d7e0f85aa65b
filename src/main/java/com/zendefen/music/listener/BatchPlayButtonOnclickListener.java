/*
 * Adds the checked songs to the play list in the local database and toasts the result. The insert
 * runs through AsyncMusicInsertTask, whose listener forwards the result code to handler; 0 means
 * success and any other code means failure.
 */
package com.zendefen.music.listener;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zendefen.dao.AsyncMusicInsertTask;
import com.zendefen.dao.DataBaseSyncListener;
import com.zendefen.dao.DataResponse;
import com.zendefen.music.bean.CheckBoxSelect;
import com.zendefen.music.bean.Music;

import java.util.List;

public class BatchPlayButtonOnclickListener implements View.OnClickListener {

	private Activity context;
	
	public BatchPlayButtonOnclickListener(Activity context){
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		List<Music> list = CheckBoxSelect.getSelectMusic();
		save(list);
	}

	private void save(List<Music> list) {
		AsyncMusicInsertTask.addMusicPlayList(context, list, listener);
	}

	/**
	 * The toasts run on the thread this handler was created on, not on whatever thread calls the
	 * database listener.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Toast.makeText(context, "加入播放列表成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "加入播放列表失败", Toast.LENGTH_SHORT).show();
			}
		};
	};

	DataBaseSyncListener listener = new DataBaseSyncListener() {
		public void onSuccess(DataResponse returnObject) {

			int code = returnObject.getCode();
			handler.sendEmptyMessage(code);
		};
	};
}
