/*
 * Collects a feedback message on a form, sends it to a remote service and reacts to the server's
 * reply. The account and phone fields are prefilled from Constants. Tapping upload checks that the
 * content is not empty, builds a parameter map, and hands it to FeedbackServiceImpl together with
 * a listener that wraps this activity's handler. The listener posts the response JSON to the
 * handler. On code -3 the handler starts a re-login, and on 0 it shows the server message; both
 * outcomes close the screen.
 */
package com.zendefen.feedback.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zendefen.common.BackButtonEventListener;
import com.zendefen.common.Constants;
import com.zendefen.common.GlobalApplication;
import com.zendefen.common.ReLoginUtil;
import com.zendefen.feedback.listener.ServiceFeedbackSyncListener;
import com.zendefen.feedback.service.FeedbackService;
import com.zendefen.feedback.service.FeedbackServiceImpl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import fenrinex.com.R;

public class FeedbackActivity extends Activity {

	private final static String TAG = "FeedbackActivity";

	private EditText txtUserAccount;
	private EditText txtUserPhone;
	private EditText txtFeedContent;
	private String feedbackContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// initView must run first because it sets the content view that addEventListener looks up
		// with findViewById.
		initView();

		addEventListener();

		GlobalApplication.addActivity(this);

	}

	private void addEventListener() {

		LinearLayout btn = (LinearLayout) this.findViewById(R.id.backLayout);

		// The back layout's clicks go to a shared listener that is given this activity.
		BackButtonEventListener listener = new BackButtonEventListener(this);

		btn.setOnClickListener(listener);
	}

	private void initView() {
		setContentView(R.layout.feedback);

		EditText txtUserAccount = (EditText) findViewById(R.id.txtUserAccount);
		EditText txtUserPhone = (EditText) findViewById(R.id.txtUserPhone);
		txtFeedContent = (EditText) findViewById(R.id.txtFeedContent);
		this.txtUserAccount = (EditText) findViewById(R.id.txtUserAccount);
		this.txtUserPhone = (EditText) findViewById(R.id.txtUserPhone);

		// These are only initial values; the user can edit them before sending.
		txtUserAccount.setText(Constants.userName);
		txtUserPhone.setText(Constants.userPhone);

		Button btn = (Button) findViewById(R.id.uploadFeedback);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkInfo()) {
					Log.i(TAG, "view:" + v.toString());
					String mobiletype = "android";
					// Values are read at click time, so edits to the prefilled fields are the ones
					// sent.
					String userName = txtUserAccount.getText().toString();
					String phoneNumber = txtUserPhone.getText().toString();
					String feedbackContent = txtFeedContent.getText()
							.toString();
					feedback(userName, phoneNumber, feedbackContent, mobiletype);
				}
			}
		});
	}

	private void feedback(String userName, String phoneNumber,
			String feedbackContent, String mobiletype) {

		// A new service bound to this activity is created for each submission.
		FeedbackService feedbackService = new FeedbackServiceImpl(this);
		Map<String, Object> parameters = new HashMap<String, Object>();
		// These keys are the request parameter names sent to the service; the auth id comes from
		// Constants.
		parameters.put("auth_id", Constants.AUTH_ID);
		parameters.put("username", userName);
		parameters.put("mobile", phoneNumber);
		parameters.put("suggestion", feedbackContent);
		parameters.put("mobiletype", mobiletype);
		// On success the listener forwards the response text to handler under the key respData.
		ServiceFeedbackSyncListener listener = new ServiceFeedbackSyncListener(handler);
		feedbackService.feedback(parameters, listener);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			JSONObject json;
			try {

				// Malformed JSON or a missing code key ends in the JSONException catch and leaves
				// the screen open.
				json = new JSONObject(msg.getData().getString("respData"));
				Log.i("json", json.toString());
				// Codes other than -3 and 0 are ignored and the screen stays open.
				if ("-3".equals(json.getString("code"))) {
					ReLoginUtil.reLogin(FeedbackActivity.this);
					finish();
				} else {
					if ("0".equals(json.getString("code"))) {
						Toast.makeText(FeedbackActivity.this,
								json.getString("msg"), Toast.LENGTH_SHORT)
								.show();
						finish();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};

	private boolean checkInfo() {

		boolean valid = false;
		// Also stores the text in the feedbackContent field; only the exact empty string fails, so
		// text made only of spaces passes.
		feedbackContent = txtFeedContent.getText().toString();
		if ("".equals(feedbackContent)) {
			txtFeedContent.requestFocus();
			Toast.makeText(this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}
		return valid;
	}

	@Override
	protected void onDestroy() {

		GlobalApplication.removeActivity(this);
		// Queued replies are dropped before the view is torn down.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		setContentView(R.layout.view_null);
		super.onDestroy();
	}

}
