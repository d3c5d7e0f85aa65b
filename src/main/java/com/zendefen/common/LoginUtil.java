/*
 * Sends a login request through LoginServiceImpl with a map holding username, password and
 * mobiletype. The response is handed to a ServiceLoginSyncListener built from the given activity
 * and handler, so the outcome arrives through that listener and not as a return value.
 */
package com.zendefen.common;

import android.app.Activity;
import android.os.Handler;

import com.zendefen.login.listener.ServiceLoginSyncListener;
import com.zendefen.login.service.LoginService;
import com.zendefen.login.service.LoginServiceImpl;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录（注册成功后自动登录用），与 LoginActivity.login 相同
 */
public class LoginUtil {

	private Activity activity;
	private Handler handler;

	public LoginUtil(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void login(String username, String password, String mobiletype) {
		LoginService service = new LoginServiceImpl(activity);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("username", username);
		params.put("password", password);
		params.put("mobiletype", mobiletype);
		// A new service and listener are built on each call, so nothing is kept between logins.
		ServiceSyncListener listener = new ServiceLoginSyncListener(activity, handler);
		service.login(params, listener);
	}
}
