/*
 * Parses a page of the music list from a service reply, stores new songs locally and hands the
 * page to a handler. onSuccess runs analyzeJsonStr, then saveMusicList, then sends one message:
 * the code read from the JSON as what, the parsed list as obj, and a bundle with isEnd and the raw
 * JSON under respData. isEnd is set while parsing and read right after, so the two steps must run
 * in that order on one listener.
 */
package com.zendefen.music.listener;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zendefen.dao.MusicDao;
import com.zendefen.dao.MusicDaoImpl;
import com.zendefen.gkjy.common.Function;
import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;
import com.zendefen.music.bean.Music;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceMusicListSyncListener extends ServiceSyncListener {
	private static final String TAG = "ServiceMusicListSyncListener";
	private Handler handler;
	private MusicDao dao;
	/**
	 * Holds the end-of-list flag from the latest parse. It persists between replies handled by the
	 * same listener.
	 */
	private boolean isEnd = false;

	public ServiceMusicListSyncListener(Activity context, Handler handler) {
		this.handler = handler;
		this.dao = new MusicDaoImpl(context);
	}

	/**
	 * Looks up each song by music id and inserts only those not yet stored. Stored songs are left
	 * as they are and are not updated from the reply.
	 */
	private void saveMusicList(List<Music> list) {
		for (Music music : list) {
			Music m = dao.findById(music.getMusicId());
			if (m == null) {
				dao.save(music);
			}
		}
	}

	@Override
	public void onSuccess(ActionResponse returnObject) {
		if (returnObject.getCode() == 0) {
			try {
				String jsonData = returnObject.getData().toString();
				List<Music> list = analyzeJsonStr(jsonData);
				saveMusicList(list);
				Message msg = handler.obtainMessage();
				msg.what = Function.getCode(jsonData);
				msg.obj = list;
				Bundle bundle = new Bundle();
				bundle.putBoolean("isEnd", isEnd);
				bundle.putString("respData", jsonData);
				msg.setData(bundle);
				handler.sendMessage(msg);

			} catch (Exception e) {
				Log.e(TAG, "" + e.getMessage());
			}
		} else {
			handler.sendEmptyMessage(-1);
		}
	}

	private List<Music> analyzeJsonStr(String responseStr) {
		List<Music> list = new ArrayList<Music>();
		try {
			JSONObject json = new JSONObject(responseStr);
			// Reset on every parse from is_end, which counts as false when absent. For example,
			// is_end false with 5 entries still ends up true below. If the string is not a JSON
			// object, the exception comes before this line and the previous reply's value is kept.
			isEnd = json.optBoolean("is_end");
			JSONArray ary = json.getJSONArray("music_list");
			int len = ary.length();
			// 返回不足8条时视为已到末尾
			if (len < 8) {
				isEnd = true;
			}
			for (int i = 0; i < len; i++) {
				Music music = new Music();
				JSONObject entity = ary.getJSONObject(i);
				JSONObject obj = entity.getJSONObject("music");
				String typeId = obj.getString("type_id");
				String musicId = obj.getString("music_id");
				String name = obj.getString("name");
				String url = obj.getString("url");
				Double size = obj.getDouble("size");
				// time is optional and becomes NaN when missing. Every other field is required,
				// and a missing one throws.
				Double time = obj.optDouble("time");
				int downloadCount = obj.getInt("download_count");
				int praise = obj.getInt("praise");
				Double price = obj.getDouble("price");
				String depict = obj.getString("depict");
				music.setMusicId(musicId);
				music.setName(name);
				music.setUrl(url);
				music.setSize(size);
				music.setTime(time);
				music.setTypeId(typeId);
				music.setDownloadCount(downloadCount);
				music.setPraise(praise);
				music.setPrice(price);
				music.setDepict(depict);
				list.add(music);
			}
			return list;
		} catch (Exception e) {
			// On any parse error the songs read so far are returned, so a bad entry in the middle
			// yields a shorter list rather than none.
			Log.e(TAG, "" + e.getMessage());
		}

		return list;
	}

	@Override
	public void onError(ActionResponse returnObject) {
		Message msg = handler.obtainMessage();
		msg.what = returnObject.getCode();
		handler.sendMessage(msg);
	}

	@Override
	public void setProgressMessage(String message) {
	}
}
