/*
 * Starts downloads for every checked song in three steps per click. First the songs are queued in
 * the download service and a broadcast tells its receiver to start. Then the list is inserted into
 * the local database, and finally one server download request is sent per song. Database and
 * server replies all post their codes to handler, which shows a failure toast when the first code
 * after the click is non-zero.
 */
package com.zendefen.music.listener;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zendefen.common.Constants;
import com.zendefen.dao.AsyncMusicInsertTask;
import com.zendefen.dao.DataBaseSyncListener;
import com.zendefen.dao.DataResponse;
import com.zendefen.music.bean.CheckBoxSelect;
import com.zendefen.music.bean.Music;
import com.zendefen.music.service.MusicDownloadService;
import com.zendefen.music.service.MusicDownloadServiceImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BatchDownloadButtonOnclickListener implements View.OnClickListener {

	private Activity context;

	public BatchDownloadButtonOnclickListener(Activity context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// Re-arms the handler so that the first reply to this click is checked again.
		flag = true;
		List<Music> list = CheckBoxSelect.getSelectMusic();
		download(list);
		save(list);
		// An empty selection still sends the broadcast and the insert but makes no server request.
		for (int i = 0; i < list.size(); i++) {
			Music m = list.get(i);
			musicDownload(m);
		}
	}

	private void musicDownload(Music m) {
		MusicDownloadService service = new MusicDownloadServiceImpl(context);
		ServiceMusicDownloadSyncListener listener = new ServiceMusicDownloadSyncListener(handler);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("auth_id", Constants.AUTH_ID);
		map.put("music_id", m.getMusicId());
		service.musicDownload(map, listener);
	}

	private void download(List<Music> list) {
		Intent intent = new Intent();
		com.zendefen.common.service.MusicDownloadService.addQueue(list);
		intent.putExtra("opt", "download");
		intent.setAction("com.zendefen.download.serviceReceiver");
		context.sendBroadcast(intent);
	}

	private void save(List<Music> list) {
		AsyncMusicInsertTask.downloadMusicList(context, list, listener);
	}

	private boolean flag = true;
	private Handler handler = new Handler() {
		// Sum of the codes received since the last click; only the first message is checked, since
		// the flag is cleared after it.
		private int sum = 0;

		public void handleMessage(Message msg) {
			sum = flag ? msg.what : sum + msg.what;
			if (flag) {
				if (sum != 0) {
					Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
				}
				flag = false;
			}
		}
	};

	/**
	 * Forwards the database result code to handler, where only a code of 0 counts as success.
	 */
	DataBaseSyncListener listener = new DataBaseSyncListener() {
		public void onSuccess(DataResponse returnObject) {
			int code = returnObject.getCode();
			handler.sendEmptyMessage(code);
		};
	};
}
