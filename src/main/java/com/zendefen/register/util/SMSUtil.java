/*
 * Wraps the SMS SDK. The constructor initializes it with the app key and secret. Registering an
 * event handler, requesting a verification code and unregistering all handlers are each a single
 * SDK call. A static helper returns a four-character random code.
 */
package com.zendefen.register.util;

import android.content.Context;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import java.security.SecureRandom;

/**
 * 注册和修改密码的短信校验
 */
public class SMSUtil {
	private static String APPKEY = "YOUR_APP_KEY";// 填写你的应用程序key
	private static String APPSECRET = "YOUR_APP_SECRET";// 填写你的程序secret
	private Context context;

	public SMSUtil(Context c) {
		this.context = c;
		SMSSDK.initSDK(context, APPKEY, APPSECRET);
	}

	/**
	 * 注册短信
	 */
	public void registerSmsSdk() {
		EventHandler eh = new EventHandler() {

			@Override
			public void afterEvent(int event, int result, Object data) {

			}

		};
		SMSSDK.registerEventHandler(eh); // 注册短信回调
	}

	/**
	 * 销毁短信
	 */
	public void unregisterSmsSdk() {
		SMSSDK.unregisterAllEventHandler();
	}

	/**
	 * 获取验证码
	 * 
	 * @param quHao
	 *            中国的区号应该是+86
	 * 
	 * @param phoneNumber
	 *            手机号码
	 */
	public void getVerificationCode(String quHao, String phoneNumber) {
		SMSSDK.getVerificationCode(quHao, phoneNumber);
	}

	/**
	 * 生成4位随机数
	 * 
	 * @return
	 */
	public static String getRandomVerificationCode() {
		SecureRandom r = new SecureRandom();
		Double d = r.nextDouble();
		// Takes characters 3 to 6 of the double's text: for "0.123456789" this skips "0.1" and
		// returns "2345". substring throws StringIndexOutOfBoundsException if the text is shorter
		// than seven characters.
		return (d + "").substring(3, 7);
	}

}
