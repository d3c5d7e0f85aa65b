/*
 * Shows one song passed in the intent extra "music", lets the user pick a billing cycle that sets
 * the amount, and on confirm sends a payment request whose reply comes back through the handler.
 * The price shown and sent is the unit price times 1, 3 or 12 for month, season or year, kept in
 * musicPrice and strCycle. pay() hands a PayServiceImpl a ServicePaySyncListener wrapping the
 * handler; the listener forwards only code-0 responses, and the handler reads the JSON reply's own
 * code to decide the toast and whether to close. The screen is registered with GlobalApplication
 * in onCreate and removed in onDestroy.
 */
package com.zendefen.account.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.zendefen.account.listener.ServicePaySyncListener;
import com.zendefen.account.service.PayService;
import com.zendefen.account.service.PayServiceImpl;
import com.zendefen.common.BackButtonEventListener;
import com.zendefen.common.Constants;
import com.zendefen.common.GlobalApplication;
import com.zendefen.common.ReLoginUtil;
import com.zendefen.music.bean.Music;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import fenrinex.com.R;

public class MusicBuyActivity extends Activity {
	private static final String TAG = "MusicBuyActivity";
	private ArrayAdapter buyCycleAdapter;
	private Spinner musicBuyCycle;
	private Music music;
	private Button ConfirmPay;
	private EditText musicNameTxt;
	private EditText musicPriceTxt;
	/**
	 * Amount sent with the payment; it stays 0.0 until the spinner reports a selection, and is
	 * then overwritten on every cycle change.
	 */
	private double musicPrice;	
	
	/**
	 * Cycle name sent to the server; its default matches the month multiplier of 1.
	 */
	private String strCycle = "month";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		addEventListener();
		GlobalApplication.addActivity(this);
	}

	private void addEventListener() {
		LinearLayout btn = (LinearLayout) findViewById(R.id.backLayout);

		BackButtonEventListener listener = new BackButtonEventListener(this);
		
		btn.setOnClickListener(listener);
	}


	private void initView() {
		this.setContentView(R.layout.music_pay01);
		// The extra must be present, since music is dereferenced right below and in pay().
		this.music = getIntent().getParcelableExtra("music");
		musicNameTxt = (EditText)findViewById(R.id.txtMusicName);
		musicNameTxt.setText(music.getName());
		musicBuyCycle = (Spinner)findViewById(R.id.spinnerBuyCircle);
		musicPriceTxt = (EditText)findViewById(R.id.txtMusicPrice);
		musicPriceTxt.setText(""+music.getPrice());
		ConfirmPay = (Button)findViewById(R.id.btnMusicPayNextStep);
		buyCycleAdapter = ArrayAdapter.createFromResource(this, R.array.buy_cycle,
				android.R.layout.simple_spinner_item);
		buyCycleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		musicBuyCycle.setAdapter(buyCycleAdapter);
		musicBuyCycle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {//选择监听
			@Override
			public void onItemSelected(
					AdapterView<?> adapter, View v, int position, long id) {
				String cycle = buyCycleAdapter.getItem(position).toString();
					// Labels are compared as text from R.array.buy_cycle; a label matching none of
					// the three leaves both musicPrice and strCycle unchanged. Example: unit price
					// 10 gives 10 for "月" (month), 30 for "季" (season), 120 for "年" (year).
					if (cycle.equals("月")) {
						musicPrice = music.getPrice();
						strCycle = "month";
					} else if (cycle.equals("季")) {
						musicPrice = music.getPrice()*3;
						strCycle = "season";
					}else if (cycle.equals("年")) {
						musicPrice = music.getPrice()*12;
						strCycle = "year";
					}
					musicPriceTxt.setText(""+musicPrice);
               }
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			
			}
		});
		
		ConfirmPay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				pay();
			}
		});
	}

	Handler handler = new Handler() {
		@Override
	    public void handleMessage(Message msg) {
	         super.handleMessage(msg);
	         // Server reply codes: "0" means success, "-2" means insufficient balance, "-3"
	         // triggers a fresh login, and any other code shows the server's "msg". All but "-3"
	         // then close the screen.
	         if(msg.getData() != null) {
	        	 String str = msg.getData().getString("data");
	        	 try{
	        		 JSONObject json = new JSONObject(str);
	        		 if ("0".equals(json.getString("code"))){
	        			 Toast.makeText(MusicBuyActivity.this, "购买成功", Toast.LENGTH_SHORT).show();
	        		 }else if ("-2".equals(json.getString("code"))){
	        			 Toast.makeText(MusicBuyActivity.this, "账号余额不足，请充值", Toast.LENGTH_SHORT).show();
	        		 }else if ("-3".equals(json.getString("code"))){
                    	 //重新登录
 						ReLoginUtil.reLogin(MusicBuyActivity.this);
 						// Returns before finish() so this screen remains after the re-login flow
 						// starts.
 						return ;
 
	        		 }else{
	        			 Toast.makeText(MusicBuyActivity.this, json.getString("msg")+"", Toast.LENGTH_SHORT).show();
	        		 }
	        		 MusicBuyActivity.this.finish();
		        }catch(Exception e){
		              // A missing or malformed "data" string lands here: it is logged and the user is
		              // told the operation failed; the screen stays open.
		              Log.e(TAG, e.getMessage(), e);
		              Toast.makeText(MusicBuyActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
		        }
	         }
		}
	};

	
	private void pay(){
		 PayService payService = new PayServiceImpl(this);
        ServicePaySyncListener listener = new ServicePaySyncListener(handler);
		Map<String,Object> map = new HashMap<String,Object>();
		// Keys and value types here are what PayService receives; money is a double, not the text
		// shown in musicPriceTxt.
		map.put("auth_id", Constants.AUTH_ID);
		map.put("music_id", music.getMusicId());
		map.put("username", Constants.userName);
		map.put("money", musicPrice);
		map.put("cycle", strCycle);
		payService.pay(map, listener);
   }
	
	@Override
	protected void onDestroy() {
	   GlobalApplication.removeActivity(this);
	    // Drops queued replies so none is handled after the screen is gone.
	    handler.removeCallbacksAndMessages(null);
	    handler = null;	
	    this.setContentView(R.layout.view_null);
		super.onDestroy();
	}
}
