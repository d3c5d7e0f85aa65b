/*
 * Shows a dialog of batch actions for a list of selected Music items. Each action row in
 * music_list_dialog gets a click listener that captures the calling activity and the list. The two
 * entry points differ only in the first row: openAlertDialog returns the selection to the caller
 * as an activity result, and openMyDialog plays it through SlidingActivity. Most actions end with
 * closeDialog, which works on the static dlg, so it always acts on the dialog opened most
 * recently.
 */
package com.zendefen.gkjy.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendefen.account.activity.BatchBuyMusicActivity;
import com.zendefen.common.Constants;
import com.zendefen.common.GlobalApplication;
import com.zendefen.common.ReLoginUtil;
import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;
import com.zendefen.music.activity.MusicDetailsActivity;
import com.zendefen.music.activity.MusicPlayingListActivity;
import com.zendefen.music.activity.RelevantMusicActivity;
import com.zendefen.music.bean.Music;
import com.zendefen.music.service.CollectMusicService;
import com.zendefen.music.service.CollectMusicServiceImpl;
import com.zendefen.page.activity.SlidingActivity;
import com.zendefen.page.bean.SlidingConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fenrinex.com.R;

public class BatchOperationAlertDialog {

	private static final String TAG = "BatchOperationAlertDialog";
	
	/**
	 * Shared by both open methods and closeDialog; each open overwrites it, and it is not cleared
	 * after a dismiss.
	 */
	private static Dialog dlg;

	/**
	 * 首页
	 * @param context
	 */
	public static void openAlertDialog(final Activity context, final ArrayList<Music> list) {

		// Opening a new dialog replaces the reference, so a dialog that is still showing from an
		// earlier call can no longer be closed through closeDialog.
		dlg = new Dialog(context, R.style.protocolDialog);

		RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.music_list_dialog, null);
		dialogView.setGravity(Gravity.CENTER);

		TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);
		// The title shows the selection size, for example "已选歌曲 3首" for three songs; an empty list
		// is accepted here and is checked by each action instead.
		title.setText("已选歌曲 " + list.size() + "首");

		// This binds the llRightPlay row; openMyDialog binds the same row through nowPlay instead.
		rightPlay(context, dialogView, list);

		batchBuy(context, dialogView, list);

		viewDetails(context, dialogView, list);

		playList(context, dialogView, list);

		collect(context, dialogView, list);

		relate(context, dialogView, list);

		// Share takes no list, so it works even with nothing selected.
		share(context, dialogView);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Content is added only after every row has its listener, and a touch outside closes the
		// dialog without running any action.
		dlg.addContentView(dialogView, params);
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
	}
	
	/**
	 * 我的
	 * @param context
	 */
	public static void openMyDialog(final Activity context, final ArrayList<Music> list) {

		dlg = new Dialog(context, R.style.protocolDialog);

		RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.music_list_dialog, null);
		dialogView.setGravity(Gravity.CENTER);

		TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);
		title.setText("已选歌曲 " + list.size() + "首");

		// This is the only step that differs from openAlertDialog.
		nowPlay(context, dialogView, list);

		batchBuy(context, dialogView, list);

		viewDetails(context, dialogView, list);

		playList(context, dialogView, list);

		collect(context, dialogView, list);

		relate(context, dialogView, list);

		share(context, dialogView);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		dlg.addContentView(dialogView, params);
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
	}
	
	public static void closeDialog(){
		
		// The guard covers a call made before either open method has ever run.
		if (dlg != null) {
			dlg.dismiss();
		}
	}

	/**
	 * This row returns the selection to the previous screen under "musicList" with result code
	 * MUSIC_LIST_RESULT_CODE and then finishes the calling activity. An ArrayList argument
	 * resolves to the Serializable overload of putExtra.
	 */
	private static void rightPlay(final Activity context,RelativeLayout dialogView, final ArrayList<Music> list) {
		
		LinearLayout play = (LinearLayout) dialogView.findViewById(R.id.llRightPlay);
		play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(list.size() == 0){
					Toast.makeText(context, "请勾选音乐", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent();
					intent.putExtra("musicList", list);
					//向前一个界面返回数据
					closeDialog();
					context.setResult(SlidingConstant.MUSIC_LIST_RESULT_CODE, intent);
					context.finish();
				}
			}
		});
	}
	
	
	/**
	 * This row plays the selection in place. The context must be a SlidingActivity, or the cast at
	 * click time throws ClassCastException.
	 */
	private static void nowPlay(final Activity context,RelativeLayout dialogView, final ArrayList<Music> list) {
		
		LinearLayout play = (LinearLayout) dialogView.findViewById(R.id.llRightPlay);
		play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(list.size() == 0){
					Toast.makeText(context, "请勾选音乐", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent();
					intent.putExtra("musicList", list);
					((SlidingActivity)context).play(list);
					closeDialog();
				}
			}
		});
	}

	/**
	 * The list is converted to a Parcelable[] because BatchBuyMusicActivity is given the selection
	 * as an array extra under "musicList".
	 */
	private static void batchBuy(final Activity context,RelativeLayout dialogView, final ArrayList<Music> list) {
		
		LinearLayout llRightBuyMusic = (LinearLayout) dialogView.findViewById(R.id.llRightBuyMusic);
		llRightBuyMusic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(list.size() == 0){
					Toast.makeText(context, "请勾选音乐", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(context, BatchBuyMusicActivity.class);
					Parcelable[] parray=DataTypeConversionUtil.listToParcelableArray(list);
					intent.putExtra("musicList", parray);
					context.startActivity(intent);
					closeDialog();
				}
			}
		});
	}

	/**
	 * Unlike the other list actions, this one has no empty check, so an empty selection opens
	 * MusicPlayingListActivity with a zero-length array.
	 */
	private static void playList(final Activity context, RelativeLayout dialogView, final ArrayList<Music> list) {
		
		LinearLayout playAllList = (LinearLayout) dialogView.findViewById(R.id.llPlayAllList);
		playAllList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(context,MusicPlayingListActivity.class);
				Parcelable[] parray=DataTypeConversionUtil.listToParcelableArray(list);
				intent.putExtra("musicList", parray);
				context.startActivity(intent);
				closeDialog();
			}
		});
	}

	/**
	 * The whole selection is passed to MusicDetailsActivity, not just one song.
	 */
	private static void viewDetails(final Activity context, RelativeLayout dialogView, final ArrayList<Music> list) {
		
		LinearLayout llSeeDetails = (LinearLayout) dialogView.findViewById(R.id.llSeeDetails);
		llSeeDetails.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(list.size() == 0){
					Toast.makeText(context, "请勾选音乐", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(context, MusicDetailsActivity.class);//显示音乐详情
					Parcelable[] parray=DataTypeConversionUtil.listToParcelableArray(list);
					intent.putExtra("musicList", parray);
					context.startActivity(intent);
					closeDialog();
				}
			}
		});
	}

	/**
	 * Sends a batch-collect request. The param map holds auth_id, username and music_list, where
	 * music_list holds one map per song; for songs with ids 7 and 9 it becomes [{music_id=7},
	 * {music_id=9}]. Constants.AUTH_ID and Constants.userName are read at click time.
	 */
	private static void collect(final Activity context, RelativeLayout dialogView,final ArrayList<Music> list) {
		
		LinearLayout llAddMyCollect = (LinearLayout) dialogView.findViewById(R.id.llAddMyCollect);
		llAddMyCollect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			if(list.size() == 0){
				Toast.makeText(context, "请勾选音乐", Toast.LENGTH_SHORT).show();
			}else{
				CollectMusicService collectMusicService=new CollectMusicServiceImpl(context);
				
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("auth_id", Constants.AUTH_ID);
				param.put("username", Constants.userName);
				
				List<Map<String, Object>> music_list=new ArrayList<Map<String, Object>>();
				for(Music m:list){
					Map<String, Object> m_object=new HashMap<String, Object>();
					m_object.put("music_id", m.getMusicId());
					music_list.add(m_object);
				}
				param.put("music_list", music_list);
				
				// The server code is parsed from the response data. A code of -3 triggers re-login
				// and leaves the dialog open; 0 shows success and refreshes the user's collection;
				// any other code shows a failure message. In both non-re-login cases the dialog is
				// then closed.
				ServiceSyncListener listener=new ServiceSyncListener(){
					@Override
					public void onSuccess(ActionResponse returnObject) {
						try{
							String result=String.valueOf(returnObject.getData());
							int code=Function.getCode(result);
					
							// -3：需要重新登录；0：成功
							if(code==-3){
								ReLoginUtil.reLogin(context);
							}else{
								if(code==0){	
									Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
									GlobalApplication.refreshMyCollect();
								}else{
									Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
								}
			
								closeDialog();
							}
							
						} catch(Exception e) {
							
						}
					}
			
					@Override
					public void onError(ActionResponse returnObject) {
						Log.i(TAG,"收藏失败");
						Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
						closeDialog();
					}
				};
			
				// The request is issued asynchronously through the listener, so the dialog stays
				// visible until one of the callbacks runs.
				collectMusicService.collectionBatchMusic(param, listener);
				
				}	
			}
		});
	}

	/**
	 * Only the first selected song is passed, under "music"; with three songs selected,
	 * RelevantMusicActivity receives list.get(0).
	 */
	public static void relate(final Activity context, RelativeLayout dialogView, final ArrayList<Music> list) {
		
		LinearLayout llSeeAboutMusic = (LinearLayout) dialogView.findViewById(R.id.llSeeAboutMusic);
		llSeeAboutMusic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(list.size() == 0){
					Toast.makeText(context, "请勾选音乐", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(context, RelevantMusicActivity.class);
					if(list!=null && list.size()>0){
						intent.putExtra("music", list.get(0));
					}else{
						Toast.makeText(context,"请选择音乐",Toast.LENGTH_SHORT).show();
					}
					
					
					context.startActivity(intent);
					closeDialog();
				}
			}
		});
	}

	/**
	 * Delegates to SysUtil.showShare with the calling activity and closes the dialog straight
	 * away, without waiting for sharing to finish.
	 */
	private static void share(final Activity context, RelativeLayout dialogView) {
		
		LinearLayout llShareMusic = (LinearLayout) dialogView.findViewById(R.id.llShareMusic);
		llShareMusic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				SysUtil.showShare(context);
				closeDialog();
			}
		});
		
	}
	
}
