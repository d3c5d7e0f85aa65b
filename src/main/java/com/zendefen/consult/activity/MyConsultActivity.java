/*
 * Lists consultations: either the current user's own, or those matching a keyword, chosen by the
 * "tag" extra of the launching intent. initData starts the matching service call. Both listeners
 * report to the same handler. On code 0 it turns each consult_list entry into a map of ask_time,
 * question and answer_content and gives the list to MyConsultsListViewAdapter. On code -3 it
 * starts a re-login and closes this screen.
 */
package com.zendefen.consult.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zendefen.common.BackButtonEventListener;
import com.zendefen.common.Constants;
import com.zendefen.common.GlobalApplication;
import com.zendefen.common.ReLoginUtil;
import com.zendefen.consult.adpter.MyConsultsListViewAdapter;
import com.zendefen.consult.listener.ServiceMyConsultSyncListener;
import com.zendefen.consult.listener.ServiceQueryConsultRecordSyncListener;
import com.zendefen.consult.service.MyConsultService;
import com.zendefen.consult.service.MyConsultServiceImpl;
import com.zendefen.consult.service.QueryConsultRecordService;
import com.zendefen.consult.service.QueryConsultRecordServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fenrinex.com.R;

public class MyConsultActivity extends Activity {

	private ListView lv;
	private LinearLayout llBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView has to run before initData and addEventListener, because the handler fills lv
		// and the back listener is set on llBack.
		initView();
		initData();
		addEventListener();
		GlobalApplication.addActivity(this);
	}

	private void initView() {
		setContentView(R.layout.my_consult_question);
		lv = (ListView) findViewById(R.id.lvMyConsult);
		llBack = (LinearLayout) findViewById(R.id.llMyConsultBack);
	}

	private void initData() {
		Intent intent = getIntent();
		String tag = intent.getStringExtra("tag");
		Log.i("INTENT_TAG", tag);

		// An unknown or missing tag starts no request, so the list stays empty.
		if ("我的咨询".equals(tag)) {
			myConsult();
		} else if ("查询咨询".equals(tag)) {
			String keyWord = intent.getStringExtra("key");
			queryConsultRecord(keyWord);
		}
	}

	private void addEventListener() {
		BackButtonEventListener listener = new BackButtonEventListener(this);
		llBack.setOnClickListener(listener);
	}

	/**
	 * 我的咨询
	 */
	private void myConsult() {
		MyConsultService service = new MyConsultServiceImpl(getApplicationContext());
		ServiceMyConsultSyncListener listener = new ServiceMyConsultSyncListener(
				handler);
		Map<String, Object> map = new HashMap<String, Object>();
		// auth_id
		map.put("auth_id", Constants.AUTH_ID);
		//username
		map.put("username", Constants.userName);
		// The request carries auth_id and username, so the server can pick this user's records.
		service.myConsult(map, listener);
	}

	/**
	 * 查询咨询
	 * 
	 * @param key
	 */
	private void queryConsultRecord(String key) {
		QueryConsultRecordService service = new QueryConsultRecordServiceImpl(
				getApplicationContext());
		ServiceQueryConsultRecordSyncListener listener = new ServiceQueryConsultRecordSyncListener(
				handler);
		Map<String, Object> map = new HashMap<String, Object>();
		// auth_id
		map.put("auth_id", Constants.AUTH_ID);
		map.put("keyword", key);
		service.queryConsultRecord(map, listener);
	}
	
	Handler handler = new Handler() {
		public void handleMessage(Message message) {
			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(message.getData().getString(
						"respData"));
				if ("-3".equals(jsonObj.getString("code"))) {
					ReLoginUtil.reLogin(MyConsultActivity.this);
					MyConsultActivity.this.finish();
				} else if ("0".equals(jsonObj.getString("code"))) {
					// The same respData string is parsed again here to read consult_list; if that
					// array is missing, the inner catch prints the error and the list is left
					// unchanged.
					String responseStr = message.getData().getString(
							"respData");
					try {
						List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
						JSONObject returnJson = new JSONObject(responseStr);
						JSONArray array = returnJson
								.getJSONArray("consult_list");
						int len = array.length();
						for (int i = 0; i < len; i++) {
							Map<String, Object> map = new HashMap<String, Object>();
							// optString gives "" for any of the three fields that is absent.
							JSONObject obj = array.getJSONObject(i);
							// Each field goes through compareWithNull, so a field whose text is
							// "null" shows as empty; for example, an unanswered entry with
							// answer_content "null" is shown with a blank answer.
							map.put("ask_time", compareWithNull(obj
									.optString("ask_time")));
							Log.i("ask_time",
									obj.optString("ask_time"));
							map.put("question", compareWithNull(obj
									.optString("question")));
							Log.i("question", obj.optString("question"));
							map.put("answer_content", compareWithNull(obj
									.optString("answer_content")));
							Log.i("answer_content",
									obj.optString("answer_content"));
							list.add(map);
						}
						// A new adapter is set for each successful reply, replacing whatever the
						// list showed before.
						lv.setAdapter(new MyConsultsListViewAdapter(
								getApplicationContext(), list));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 将null转换为空
	 * 
	 * @param param
	 * @return
	 */
	private String compareWithNull(String param) {
		// Only the exact lowercase text "null" is replaced; "NULL" or " null" is returned
		// unchanged.
		if ("null".equals(param)) {
			return "";
		} else {
			return param;
		}
	}

	@Override
	protected void onDestroy() {
		GlobalApplication.removeActivity(this);
		// Pending replies from either service are dropped before the handler is cleared, so a
		// reply arriving after destroy is not handled.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		setContentView(R.layout.view_null);
		super.onDestroy();
	}
}
