/*
 * Shows the product service protocol. initView sends a request with version "1.0" through the
 * protocol service, and the handler renders the "content" string from the returned message bundle
 * as HTML. Because the handler is passed to the listener, the text view must be looked up before
 * the request goes out. onDestroy drops queued messages, clears the handler and swaps in an empty
 * layout.
 */
package com.zendefen.about.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendefen.about.listener.ServiceProductProtocolSyncListener;
import com.zendefen.about.service.ProductProtocolService;
import com.zendefen.about.service.ProductProtocolServiceImpl;
import com.zendefen.common.BackButtonEventListener;
import com.zendefen.common.GlobalApplication;

import java.util.HashMap;
import java.util.Map;

import fenrinex.com.R;

/**
 * 功能描述：产品服务协议
 */
public class ProductServiceProtocolActivity extends Activity {
	private TextView txtUserProtocol;
	/**
	 * Created in a field initializer on the main thread, so replies are handled there and can
	 * update the text view directly.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.getData() != null) {
				Bundle bundle = msg.getData();
				txtUserProtocol.setText(Html.fromHtml(bundle.getString("content")));
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();// 初始化界面
		addEventListener();
		GlobalApplication.addActivity(this);
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		setContentView(R.layout.user_protocol);
		txtUserProtocol = (TextView) findViewById(R.id.txtUserProtocol);
		ProductProtocolService productProtocolService = new ProductProtocolServiceImpl(ProductServiceProtocolActivity.this);
        ServiceProductProtocolSyncListener listener = new ServiceProductProtocolSyncListener(handler);
        Map<String,String> map = new HashMap<String,String>();
        map.put("version", "1.0");
        productProtocolService.protocol(map,listener);

	}

	private void addEventListener() {
		LinearLayout btn = (LinearLayout) findViewById(R.id.backLayout);
		BackButtonEventListener listener = new BackButtonEventListener(this);
		btn.setOnClickListener(listener);
	}
	
	@Override
	protected void onDestroy() {
		GlobalApplication.removeActivity(this);
		// Queued replies are removed before the field is cleared, so none reach the text view
		// after destruction.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		setContentView(R.layout.view_null);
		super.onDestroy();
	}
	
	
}
