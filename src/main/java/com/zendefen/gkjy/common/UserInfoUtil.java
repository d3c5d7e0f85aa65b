/*
 * Fetches the current user's profile asynchronously: it sends the auth id and user name from
 * Constants to UserInfoServiceImpl and receives the reply through a Handler wrapped in
 * ServiceUserInfoSysncListener. The Handler parses the JSON reply into a UserInfo and passes it to
 * the caller's listener after getUserInfo has returned.
 */
package com.zendefen.gkjy.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zendefen.common.Constants;
import com.zendefen.user.bean.UserInfo;
import com.zendefen.user.listener.ServiceUserInfoSysncListener;
import com.zendefen.user.listener.UserInfoListener;
import com.zendefen.user.service.UserInfoService;
import com.zendefen.user.service.UserInfoServiceImpl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserInfoUtil {

	private static final String TAG = "UserInfoUtil";

	/**
	 * 从服务器获取用户信息
	 * @param context 上下文
	 * @param listener 获取成功后的响应事件
	 */
	public static void getUserInfo(Context context, final UserInfoListener listener) {
		final UserInfo user = new UserInfo();
		UserInfoService service = new UserInfoServiceImpl(context);
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("auth_id", Constants.AUTH_ID);
		params.put("username", Constants.userName);
		// new Handler() binds to the calling thread's Looper, so getUserInfo must be called from a
		// thread that has one, such as the main thread, and handleMessage runs there.
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// Only what == 0 is parsed; any other message is dropped and the listener is not
				// called.
				if (msg.what == 0) {
					try {
						String respData = msg.getData().getString("respData");
						JSONObject json = new JSONObject(respData);
						// getString and getDouble throw when a key is missing or has the wrong
						// type, which stops parsing and skips the listener; sex, gps and grade use
						// optString, which tolerates their absence.
						user.setUsername(json.getString("username"));
						user.setSex(json.optString("sex"));
						user.setMobile(json.getString("mobile"));
						user.setEmail(json.getString("email"));
						user.setHeadImg(json.getString("headImg"));
						user.setNickname(json.getString("nickname"));
						user.setShareId(json.getString("shareId"));
						user.setSchool(json.getString("school"));
						user.setClazz(json.getString("clazz"));
						user.setUsedApp(json.getString("usedApp"));
						user.setGps(json.optString("gps"));
						user.setAddr(json.getString("addr"));
						user.setSum(json.getDouble("sum"));
						user.setGrade(json.optString("grade"));
						if(listener != null) {
							listener.getUserInfo(user);
						}
					} catch (Exception e) {
						Log.e(TAG, e.getMessage());
					}
				}
			}
		};
		ServiceUserInfoSysncListener syncListener = new ServiceUserInfoSysncListener(
				handler);
		service.getUserinfo(params, syncListener);
	}
	
}
