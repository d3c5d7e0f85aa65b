/*
 * Stand-in for the SMS verification SDK (cn.smssdk), which no registry serves.
 * Only the members the app calls exist; written from the app's callers.
 * No SMS is sent: getVerificationCode reports completion to the registered handlers
 * on the main thread, as the service's answer would arrive.
 */
package cn.smssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class SMSSDK {
	// event and result codes of this stand-in
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int RESULT_COMPLETE = -1;

	private static final List<EventHandler> handlers = new ArrayList<EventHandler>();

	/** The last request, for tests: country code and phone number. */
	public static String lastCountry;
	public static String lastPhone;

	/**
	 * Ignores its arguments, unlike SMSSDK's initSDK, which registers the app with this key and
	 * secret.
	 */
	public static void initSDK(Context context, String appKey, String appSecret) {
	}

	public static synchronized void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static synchronized void unregisterAllEventHandler() {
		handlers.clear();
	}

	public static void getVerificationCode(String country, final String phone) {
		lastCountry = country;
		lastPhone = phone;
		final List<EventHandler> targets;
		synchronized (SMSSDK.class) {
			targets = new ArrayList<EventHandler>(handlers);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (EventHandler h : targets) {
					h.afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, phone);
				}
			}
		});
	}
}
