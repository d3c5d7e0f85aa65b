/*
 * Posts a JSON payload to a fixed authorization endpoint off the main thread. Back on the main
 * thread it parses the reply, and when the reply's code is 0 it stores the decrypted activation
 * code and date in the private "isAuthorize" preferences. It then always sends the reply's message
 * to a Handler. The three-argument constructor supplies the handler, payload and preferences that
 * both callbacks depend on.
 */
package com.zendefen.madaptor.httpcommunication;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import android.util.Base64;
import com.zendefen.madaptor.common.HttpClient;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class AsyncAuthorizeTask extends AsyncTask<String, String, String> {
	
	private static final String TAG = "AsyncAuthorizeTask";
	
	
	private JSONObject _jsonObject;
	private Handler _handler;
	private Message msg;
	private int code;
	private String message;
	private SharedPreferences _sp;
	public static final int AUTHORIZE_MESSAGE_CODE = 150;

	public AsyncAuthorizeTask() {
		super();
	}

	public AsyncAuthorizeTask(Handler handler, JSONObject jsonObject, Context context) {
		super();
		this._handler = handler;
		this._jsonObject = jsonObject;
		this._sp = context.getSharedPreferences("isAuthorize", Context.MODE_PRIVATE);
	}

	@Override
	protected String doInBackground(String... params) {
		Log.d(TAG, "in doInBackground method");

		String url = "http://127.0.0.1/"
				+ "madaptor-authority/mobile!communication.action";

		// Stays null if the request throws, and onPostExecute then fails to parse it.
		String responseData = null;

		try {
			responseData = HttpClient.getContext(url, _jsonObject.toString(),
					"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return responseData;

	}

	@Override
	protected void onPostExecute(String result) {
		Log.d(TAG, "--->" + result);
		
		// Any parse or missing-key failure skips storing and leaves message as it was (null on a
		// fresh task), but the Handler still receives a message below.
		try {
			JSONObject jsObject = new JSONObject(result);
			code = jsObject.getInt("code");
			if(code == 0){
				// Both values are Base64-decoded with default flags and decrypted. Every character
				// outside ASCII letters and digits is then stripped before they are stored.
				String regEx = "[^0-9a-zA-Z]";
				Pattern pattern = Pattern.compile(regEx);
				DESEncrypter des = new DESEncrypter();
				JSONObject dataObject = jsObject.getJSONObject("data");
				String authorize_code = (String)dataObject.get("active_code");
				authorize_code = des.getDecryptData(Base64.decode(authorize_code, 0));
				String date = (String)dataObject.get("date");
				date = des.getDecryptData(Base64.decode(date, 0));
				SharedPreferences.Editor aEditor = _sp.edit();
				aEditor.putString("authorize_code", pattern.matcher(authorize_code).replaceAll("").trim());
				aEditor.putString("date", pattern.matcher(date).replaceAll("").trim());
				aEditor.commit();
			}
			message = (String)jsObject.get("message");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		msg = _handler.obtainMessage();
		msg.what = AUTHORIZE_MESSAGE_CODE;
		Bundle bundle = msg.getData();
		bundle.putString("message", message);
		_handler.sendMessage(msg);
 

	}
}
