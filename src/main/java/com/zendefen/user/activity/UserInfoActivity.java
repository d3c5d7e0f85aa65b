/*
 * Shows the logged-in user's profile. In onCreate, initView inflates the layout and requests the
 * profile from a user-info service, initData paints the locally cached avatar, and the back
 * controls are then wired up. The service's listener posts the reply to handler, which parses the
 * JSON in respData and either fills the text views or triggers re-login on code -3. A button opens
 * UserInfoUpdateActivity and closes this screen. toRoundBitmap turns a bitmap into a circular
 * avatar by cropping it to a square and masking it to a circle.
 */
package com.zendefen.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendefen.common.BackButtonEventListener;
import com.zendefen.common.Constants;
import com.zendefen.common.GlobalApplication;
import com.zendefen.common.ReLoginUtil;
import com.zendefen.gkjy.common.FileManager;
import com.zendefen.user.bean.HeadImgUtil;
import com.zendefen.user.listener.ServiceUserInfoGetSyncListener;
import com.zendefen.user.service.UserInfoGetService;
import com.zendefen.user.service.UserInfoGetServiceImpl;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import fenrinex.com.R;

/**用户信息查看界面**/
public class UserInfoActivity extends Activity {

	//当前用户名
	private TextView currentUserTxt;
	//共享设置
	private TextView shareSettingText;

	//用户头像
	private ImageView avatarImg;
	/**
	 * Opens the profile editor; its click listener is set in initView.
	 */
	private Button alertUserInfoButton;
	
	private  TextView nickNameText;
	private TextView accountSumText;
	private  TextView mobilePhoneText;
	private TextView shcoolNameText;
	private TextView classNameText;
	private TextView usedAppText;
	

	//handler接收服务器发过来的数据
	Handler handler = new Handler() {
		// Only messages with what == 2 are processed; all others are ignored.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 2) {
				try {
					JSONObject json = new JSONObject(msg.getData().getString("respData"));
					// Any code other than -3, error codes included, falls through to filling the
					// fields.
					if(Integer.parseInt(compareWithNull(json.getString("code")))==-3){
						ReLoginUtil.reLogin(UserInfoActivity.this);
					}else{
						// Each key must exist: a missing key throws JSONException at that point,
						// so fields already set keep their new text and the rest are skipped.
						currentUserTxt.setText(compareWithNull(json.getString("nickname")));
						nickNameText.setText(compareWithNull(json.getString("nickname")));
						
						// The balance is shown with the 元 suffix only when it is present, so an
						// empty or "null" sum leaves the view's previous text.
						if(!compareWithNull(json.getString("sum")).equals("")){
							accountSumText.setText(compareWithNull(json.getString("sum"))+"元");
						}
						
						mobilePhoneText.setText(compareWithNull(json.getString("mobile")));
						shcoolNameText.setText(compareWithNull(json.getString("school")));
						classNameText.setText(compareWithNull(json.getString("clazz")));
						
						usedAppText.setText(compareWithNull(json.getString("usedApp")));
						shareSettingText.setText(compareWithNull(json.getString("shareId")));
						
						// headImg is only logged here; the avatar shown comes from the local file
						// loaded in initData.
						Log.i("headImg", json.getString("headImg"));
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initView also sends the profile request. The handler was created on the main thread, so
		// the reply is handled only after onCreate returns.
		initView();
		
		initData();
		
		addEventListener();
		
		GlobalApplication.addActivity(this);

	}

	private void addEventListener() {
		ImageView imgBack = (ImageView) findViewById(R.id.imgBack);
		TextView back = (TextView) findViewById(R.id.title);
		BackButtonEventListener listener = new BackButtonEventListener(this);
		imgBack.setOnClickListener(listener);
		back.setOnClickListener(listener);
	}

	private void initView() {
		
		setContentView(R.layout.user_info_activity);
		
		//头像
		avatarImg = (ImageView) findViewById(R.id.imgShowAvatar);
	
		currentUserTxt = (TextView) findViewById(R.id.txtCurrentUser);
		shareSettingText = (TextView) findViewById(R.id.txtShowShareSetting);
		
		
		nickNameText = (TextView) UserInfoActivity.this.findViewById(R.id.txtShowNickName);
		accountSumText = (TextView) UserInfoActivity.this.findViewById(R.id.txtShowAccountBalance);
		mobilePhoneText = (TextView) UserInfoActivity.this.findViewById(R.id.txtShowUserPhoneNum);
		shcoolNameText = (TextView) UserInfoActivity.this.findViewById(R.id.txtShowSchoolName);
		classNameText = (TextView) UserInfoActivity.this.findViewById(R.id.txtShowClassName);
		usedAppText = (TextView) UserInfoActivity.this.findViewById(R.id.txtShowCommonApp);
        
		alertUserInfoButton = (Button) findViewById(R.id.btnAlertUserInfo);
		//初始化数据，与服务器进行数据交互
		getUserInfo();

		alertUserInfoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 更新信息
				Intent intent = new Intent();
				intent.setClass(UserInfoActivity.this,
						UserInfoUpdateActivity.class);
				startActivity(intent);
				finish();

			}
		});

	}
	
	
	

	/**
	 * Gets the cached avatar path from HeadImgUtil. Nothing is shown if the path is null or no
	 * regular file exists there.
	 */
	private void initData() {
		//从sharedprefrences得到本地头像地址！
		String fileName = HeadImgUtil.getImgPath(this);
		setLoaclHeadImg(fileName);
	}

	private void setLoaclHeadImg(String fileName) {
		if (fileName != null) {
			File f = new File(fileName);
			if (f.exists() && f.isFile()) {
				Bitmap bitmap = BitmapFactory.decodeFile(fileName);
				avatarImg.setImageBitmap(HeadImgUtil.toRoundBitmap(bitmap));
				// The decoded bitmap can be recycled because the rounded result is a separate
				// bitmap, and only that copy is displayed.
				bitmap.recycle();
			}
		}
	}

	/**
	 * Sends the auth id and username; the result arrives in handler through the listener.
	 */
	private void getUserInfo() {
		UserInfoGetService userInfoGetService = new UserInfoGetServiceImpl(this);
		ServiceUserInfoGetSyncListener listener = new ServiceUserInfoGetSyncListener(handler);
		
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("auth_id", Constants.AUTH_ID);
		map.put("username", Constants.userName);
		
		userInfoGetService.getUserinfo(map, listener);
	}

	/**
	 * Compares the file name after the last slash of the cached path (default /userAvatar.jpg)
	 * with the one in the server URL. If they differ, the image is downloaded, its path is saved
	 * under userAvatar in basic_info, and it is shown; otherwise the cached file is shown. An
	 * empty URL does nothing. Example: a cached path ending in /a.jpg and a URL ending in /p/a.jpg
	 * both give a.jpg, so nothing is downloaded.
	 */
	private void setUserAvatar(String userAvatarUrl) {
		SharedPreferences sp = getSharedPreferences("basic_info",
				Activity.MODE_PRIVATE);
		/* 取得头像的定位 */
		String valueName = "userAvatar";
		String userAvatar = sp.getString(valueName, "/userAvatar.jpg");

		if (!"".equals(userAvatarUrl)) {
			String localImgName = userAvatar.substring(userAvatar
					.lastIndexOf("/") + 1);
			Log.i("localImgName", localImgName);
			String serverImgName = userAvatarUrl.substring(userAvatarUrl
					.lastIndexOf("/") + 1);
			Log.i("serverImgName", serverImgName);
			// 有相同头像，则从缓存中取出；无相同头像，则从服务端下载并缓存
			if (!localImgName.equals(serverImgName)) {
				// 下载服务端头像
				String imagePath = FileManager.downloadImageFromUrl(
						UserInfoActivity.this, userAvatarUrl);
				Log.i("imagePath", imagePath);

				SharedPreferences.Editor editor = getSharedPreferences(
						"basic_info", Activity.MODE_PRIVATE).edit();
				editor.putString(valueName, imagePath);
				editor.commit();

				Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
				avatarImg.setImageBitmap(toRoundBitmap(bitmap));
				bitmap.recycle();

			} else {
				Bitmap bitmap = BitmapFactory.decodeFile(userAvatar);
				avatarImg.setImageBitmap(toRoundBitmap(bitmap));
				bitmap.recycle();
			}
		}
	}
	
	/**
	 * Turns the literal text "null" into an empty string; every other value passes through
	 * unchanged.
	 */
	private String compareWithNull(String s){
		if("null".equals(s)){
			s="";
		}
		return s;
	}

	/**
	 * Crops to a square whose side is the shorter dimension. A portrait image keeps its top square
	 * and a landscape image keeps its horizontally centred square. An opaque circle of radius half
	 * the side is drawn first; drawing the bitmap with SRC_IN then keeps only the pixels inside
	 * it. Example: 300x200 gives clip 50, source rect 50..250 by 0..200, and a 200x200 output with
	 * radius 100.
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float roundPx;
		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
		if (width <= height) {
			// Integer division: an odd width of 201 gives radius 100.
			roundPx = width / 2;
			top = 0;
			bottom = width;
			left = 0;
			right = width;
			height = width;
			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = width;
		} else {
			roundPx = height / 2;
			// The difference is halved in integer arithmetic before widening, so 301x200 clips 50
			// from the left.
			float clip = (width - height) / 2;
			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;
			width = height;
			dst_left = 0;
			dst_top = 0;
			dst_right = height;
			dst_bottom = height;
		}

		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff00ff00;
		final Paint paint = new Paint();
		final Rect src = new Rect((int) left, (int) top, (int) right,
				(int) bottom);
		final Rect dst = new Rect((int) dst_left, (int) dst_top,
				(int) dst_right, (int) dst_bottom);

		paint.setAntiAlias(true);

		// Starts from fully transparent pixels, so the corners outside the circle stay transparent
		// after SRC_IN.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		paint.setDither(true);
		canvas.drawCircle(roundPx, roundPx, roundPx, paint);// 画圆形，第一个参数和第二个参数为圆心坐标，第三个参数为圆的半径
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));// Mode.SRC_IN
																// ：取两层绘制交集
																// ，显示上层。
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}

	@Override
	protected void onDestroy() {
		GlobalApplication.removeActivity(this);
		// Clears queued messages before handler is set to null, so a pending reply is not
		// delivered to the destroyed screen.
		handler.removeCallbacksAndMessages(null);
		handler=null;
		setContentView(R.layout.view_null);
		super.onDestroy();
	}
}
