/*
 * Collects sex, age and question text for a free consultation, checks them, and submits them
 * through FreeConsultServiceImpl. The reply comes back to handler through a
 * ServiceFreeConsultSyncListener. The spinner listener keeps the sex field in step with the chosen
 * label. handler reads the JSON in respData: code -3 starts a re-login, code 0 shows the server's
 * msg and closes the screen, and any other code leaves the screen as it is.
 */
package com.zendefen.consult.activity;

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

import com.zendefen.common.BackButtonEventListener;
import com.zendefen.common.Constants;
import com.zendefen.common.GlobalApplication;
import com.zendefen.common.ReLoginUtil;
import com.zendefen.consult.listener.ServiceFreeConsultSyncListener;
import com.zendefen.consult.service.FreeConsultService;
import com.zendefen.consult.service.FreeConsultServiceImpl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import fenrinex.com.R;

public class FreeConsultActivity extends Activity {
	
	/**
	 * Sent as the "sex" parameter; it stays "man" until the spinner reports 男 or 女, and any other
	 * label keeps the previous value.
	 */
	private String sex = "man";

	private Spinner spinnerSelectSex;
	private Button uploadQuestion; // 提交问答按钮
	private EditText txtUserAge;
	private EditText txtFeedContent;    //文本录入
	private ArrayAdapter sexAdapter;
	/**
	 * age and question are refreshed from the text fields on each submit, in both the click
	 * handler and checkInfo.
	 */
	private String age;
	private String question;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		addEventListener();
		GlobalApplication.addActivity(this);
	}

	private void initView() {
		setContentView(R.layout.free_consult);
		
		uploadQuestion = (Button) findViewById(R.id.uploadQuestion);
		txtUserAge = (EditText) findViewById(R.id.txtUserAge);
		txtFeedContent = (EditText) findViewById(R.id.txtFeedContent);
		
		spinnerSelectSex = (Spinner) findViewById(R.id.spinnerSelectSex);
		sexAdapter = ArrayAdapter.createFromResource(this,
				R.array.sex_select, android.R.layout.simple_spinner_item);
		sexAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerSelectSex.setAdapter(sexAdapter);
	}

	private void addEventListener() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.llFreeConsultBack);
		BackButtonEventListener listener = new BackButtonEventListener(this);
		ll.setOnClickListener(listener);
		
		// 性别spinner的监听事件
		spinnerSelectSex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Spinner labels from R.array.sex_select are mapped to the request values: 男
				// becomes "man" and 女 becomes "women".
				String sexStr = sexAdapter.getItem(position).toString();
				if (sexStr.equals("男")) { 
					sex = "man";
				} else if (sexStr.equals("女")) {
					sex = "women";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) { 
			}

		});

		// 提交问题
		uploadQuestion.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 年龄信息check
				age = txtUserAge.getText().toString();
				question = txtFeedContent.getText().toString();
				// Nothing is sent unless every check passes; the user is told why through a toast.
				if(checkInfo()) {
					freeConsult(sex, age, question); 
				}
			}
		});
	}
	
	/**
	 * The checks stop at the first failure, in this order: empty age, then age outside 0 to 150,
	 * then empty question. Each failure focuses the field and shows one toast, so one click never
	 * shows more than one message.
	 */
	private boolean checkInfo() {
		boolean flag = true;
		
		// 年龄check
		age=txtUserAge.getText().toString();
		if("".equals(age)) {
			txtUserAge.requestFocus();
			flag = false;
			Toast.makeText(FreeConsultActivity.this,"请确认您的年龄不为空",
					Toast.LENGTH_SHORT).show();
		} else {
			// Non-numeric or overflowing text, such as "12a" or "99999999999", counts as out of range.
			int ageNum;
			try {
				ageNum = Integer.parseInt(age);
			} catch (NumberFormatException e) {
				ageNum = -1;
			}
			// The range is inclusive: "0" and "150" pass, while "151" or "-5" fail, as does the -1
			// used for text that cannot be parsed.
			if(ageNum > 150 || ageNum < 0){
				// Only an out-of-range age is cleared; an empty age or empty question keeps the
				// field as it is.
				txtUserAge.setText("");
				txtUserAge.requestFocus();
				flag = false;
				Toast.makeText(FreeConsultActivity.this,"请确认您的年龄不夸张",
						Toast.LENGTH_SHORT).show();
			} else {
				// 提问内容check
				question=txtFeedContent.getText().toString();
				// A question of only spaces passes, because only an exactly empty string is
				// rejected.
				if("".equals(question)) {
					txtFeedContent.requestFocus();
					Toast.makeText(FreeConsultActivity.this,"请确认您的提问不为空",
							Toast.LENGTH_SHORT).show();
					flag = false;
				}
			}
		}
		
		return flag;
	}

	/**
	 * 免费咨询
	 * 
	 * @param sex
	 * @param age
	 * @param content
	 */
	private void freeConsult(String sex, String age, String content) {
		FreeConsultService service = new FreeConsultServiceImpl(this);
		Map<String, Object> params = new HashMap<String, Object>();
		//auth_id
		params.put("auth_id", Constants.AUTH_ID);
		//sex
		params.put("sex", sex);
		//age
		params.put("age", age);
		//username
		params.put("username", Constants.userName);
		//question
		params.put("question", content);
		// The listener gets this activity's handler, so the service reply is handled in
		// handleMessage on the main thread.
		ServiceFreeConsultSyncListener listener = new ServiceFreeConsultSyncListener(handler);
		service.freeConsult(params, listener);
	}
 

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject jsonObj;
			try {
				// A reply that is not JSON or has no "code" throws JSONException, which is printed
				// and leaves the screen open for another try.
				jsonObj = new JSONObject(msg.getData().getString("respData"));
				Log.i("json", jsonObj.toString());
				if ("-3".equals(jsonObj.getString("code"))) {
					ReLoginUtil.reLogin(FreeConsultActivity.this);
				} else if ("0".equals(jsonObj.getString("code"))) {
					Toast.makeText(FreeConsultActivity.this,jsonObj.getString("msg"), Toast.LENGTH_SHORT).show();
					FreeConsultActivity.this.finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		GlobalApplication.removeActivity(this);  
		// Queued replies are dropped before the handler is cleared, so a late message is not
		// handled after the activity has been destroyed.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		setContentView(R.layout.view_null);
		super.onDestroy();
	}
}
