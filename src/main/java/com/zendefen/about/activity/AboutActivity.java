/*
 * About page that asks the about service for its text, passing Constants.AUTH_ID, and shows the
 * reply when the handler receives it. The handler parses the message's "respData" string as JSON.
 * Code "-3" starts a re-login, code "0" renders the "content" field as HTML into the text view,
 * and any other code is ignored.
 */
package com.zendefen.about.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendefen.about.listener.ServiceAboutSyncListener;
import com.zendefen.about.service.AboutService;
import com.zendefen.about.service.AboutServiceImpl;
import com.zendefen.common.BackButtonEventListener;
import com.zendefen.common.Constants;
import com.zendefen.common.GlobalApplication;
import com.zendefen.common.ReLoginUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import fenrinex.com.R;

/**
 * 功能描述：关于页面
 */
public class AboutActivity extends Activity{
	private TextView textView;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// A malformed reply or a missing key raises JSONException, which is only printed
				// and leaves the text view unchanged.
				JSONObject json = new JSONObject(msg.getData().getString("respData"));
				Log.i("json", json.toString());
				
				if ("-3".equals(json.getString("code"))) {
					ReLoginUtil.reLogin(AboutActivity.this);
				} else if("0".equals(json.getString("code"))) {
					String content = json.getString("content");
					textView.setText(Html.fromHtml(content));
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();//初始化界面
		addEventListener();
		GlobalApplication.addActivity(this);
	}
	
	private void addEventListener() {
			//处理返回按钮事件
			LinearLayout btn=(LinearLayout) findViewById(R.id.llAbouBack);
			BackButtonEventListener listener=new BackButtonEventListener(this);
			btn.setOnClickListener(listener);
		
	}
	/**
	 * 初始化界面
	 */
	private void initView() {
		setContentView(R.layout.about);
		// textView is looked up before the request is sent, because the handler writes to it.
		textView = (TextView) findViewById(R.id.txtCompanyIntroduce);
		AboutService aboutService = new AboutServiceImpl(AboutActivity.this);
		ServiceAboutSyncListener listener = new ServiceAboutSyncListener(handler);
		Map<String,String> map = new HashMap<String,String>();
		map.put("auth_id", Constants.AUTH_ID);
		aboutService.about(map, listener);
	}
	
	@Override
	protected void onDestroy() {
		GlobalApplication.removeActivity(this);
		handler.removeCallbacksAndMessages(null);
		handler = null;
		// Swaps in an empty layout before the activity is torn down.
		setContentView(R.layout.view_null);
		super.onDestroy();
	}
}
