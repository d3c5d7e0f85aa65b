/*
 * Downloads the song that is current in the play queue along the same three paths as the batch
 * download. It queues the song in the download service and broadcasts a start signal, inserts the
 * song into the local database, and sends one server download request. The database listener and
 * the server listener both post their codes to handler, which shows a failure toast only when the
 * first code after the click is non-zero.
 */
package com.zendefen.music.listener;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zendefen.common.Constants;
import com.zendefen.common.queue.PlayQueue;
import com.zendefen.dao.AsyncMusicInsertTask;
import com.zendefen.dao.DataBaseSyncListener;
import com.zendefen.dao.DataResponse;
import com.zendefen.music.bean.Music;
import com.zendefen.music.service.MusicDownloadService;
import com.zendefen.music.service.MusicDownloadServiceImpl;

import java.util.HashMap;
import java.util.Map;

public class DownloadButtonOnclickListener implements View.OnClickListener {

	private Activity context;
	/**
	 * The Handler argument is not stored; replies go to this class's own handler field.
	 */
	public DownloadButtonOnclickListener(Activity context,Handler handler) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// Re-arms the handler so that the first reply to this click is checked.
		flag = true;
		Music m = PlayQueue.getMusicQueue().getCurrentMusic();
		if (m == null) {
			Toast.makeText(context, "没有选择音乐", Toast.LENGTH_SHORT).show();
			return;
		}
		// The start toast appears before any of the three steps run, so it does not depend on
		// their results.
		Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
		download(m);
		save(m);
		musicDownload(m);
	}

	private void musicDownload(Music m) {
		MusicDownloadService service = new MusicDownloadServiceImpl(context);
		ServiceMusicDownloadSyncListener listener = new ServiceMusicDownloadSyncListener(handler);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("auth_id", Constants.AUTH_ID);
		map.put("music_id", m.getMusicId());
		service.musicDownload(map, listener);
	}

	private void download(Music m) {
		Intent intent = new Intent();
		com.zendefen.common.service.MusicDownloadService.addQueue(m);
		intent.putExtra("opt", "download");
		intent.setAction("com.zendefen.download.serviceReceiver");
		context.sendBroadcast(intent);
	}

	private void save(Music m) {
		AsyncMusicInsertTask.downloadMusic(context, m, listener);
	}

	private boolean flag = true;
	private Handler handler = new Handler() {
		private int sum = 0;

		public void handleMessage(Message msg) {
			// The sum adds up the codes of the database and server replies since the click, but
			// only the first reply is checked before the flag is cleared.
			sum = flag ? msg.what : sum + msg.what;
			if (flag) {
				if (sum != 0) {
					Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
				}
				flag = false;
			}
		}
	};

	DataBaseSyncListener listener = new DataBaseSyncListener() {
		public void onSuccess(DataResponse returnObject) {
			int code = returnObject.getCode();
			handler.sendEmptyMessage(code);
		};
	};
}
