/*
 * Sends one batch purchase request for every song shown by the purchase adapter, all bought for
 * the cycle picked in the spinner. The spinner's label is mapped to a cycle code, and each song
 * becomes a map of music_id, price and that code, collected under 'buy_list' next to the user name
 * and auth id. A ServiceSyncListener handles the reply: code -3 sends the user to log in again,
 * and any other code shows the server's 'msg' text.
 */
package com.zendefen.music.listener;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import com.zendefen.account.adpter.BatchBuyMusicListAdapter;
import com.zendefen.common.Constants;
import com.zendefen.common.ReLoginUtil;
import com.zendefen.gkjy.common.Function;
import com.zendefen.gkjy.common.MusicBuyUtil;
import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;
import com.zendefen.music.bean.Music;
import com.zendefen.music.service.BuyMusicService;
import com.zendefen.music.service.BuyMusicServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 批量购买监听器
 *
 */
public class BatchBuyMusicButtonOnClickListener implements View.OnClickListener
{
	private final String TAG = "BatchBuyMusicButtonOnClickListener";

	private Activity context;
	private Spinner musicBuyCycle;
	private BatchBuyMusicListAdapter adapter;

	public BatchBuyMusicButtonOnClickListener(Activity context, BatchBuyMusicListAdapter adapter, Spinner musicBuyCycle)
	{
		this.context = context;
		this.adapter = adapter;
		this.musicBuyCycle = musicBuyCycle;
	}

	@Override
	public void onClick(View v)
	{
		// 获取购买周期
		String cycleName = musicBuyCycle.getSelectedItem().toString();

		String cycle = MusicBuyUtil.getCycleCode(cycleName);

		BuyMusicService service = new BuyMusicServiceImpl(context);
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("username", Constants.userName);
		params.put("auth_id", Constants.AUTH_ID);
		List<Map<String, Object>> buyList = new ArrayList<Map<String, Object>>();
		List<Music> list = adapter.getData();
		for (Music m : list)
		{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("music_id", m.getMusicId());
			map.put("money", m.getPrice());
			// The same cycle code goes into every entry; songs cannot have different cycles in one
			// request.
			map.put("cycle", cycle);
			buyList.add(map);
		}
		// 设置批量购买的歌曲列表
		params.put("buy_list", buyList);

		ServiceSyncListener listener = new ServiceSyncListener()
		{
			@Override
			public void onSuccess(ActionResponse returnObject)
			{
				try
				{
					JSONObject json = (JSONObject) returnObject.getData();
					if (Function.getCode(json) == -3)
					{
						ReLoginUtil.reLogin(context);
					}
					else
					{
						String msg = json.getString("msg");
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

					}
				}
				catch (Exception e)
				{
					// A reply whose data is not a JSONObject, or that lacks 'msg', ends here and
					// is only logged, so the user sees no message.
					Log.e(TAG, e.getMessage(), e);
				}
			}

			@Override
			public void onError(ActionResponse returnObject)
			{
				// The empty-string prefix turns a null message into the text "null" instead of
				// passing null to makeText.
				Toast.makeText(context, "" + returnObject.getMessage(), Toast.LENGTH_SHORT).show();
			}
		};

		service.batchBuyMusic(params, listener);

	}
}
