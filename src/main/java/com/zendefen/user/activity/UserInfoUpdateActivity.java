/*
 * An Android screen that shows and edits the signed-in user's profile and avatar. onCreate binds
 * the views, draws the avatar cached on disk, asks the server for the profile and wires back
 * navigation. Every service reply comes back through the one shared handler, keyed by msg.what.
 * Saving sends all fields to the update service, and a good reply closes the screen. A gallery,
 * camera or crop result is stored at the HeadImgUtil path and uploaded; the upload reply then
 * triggers a second call that stores the new avatar address.
 */
package com.zendefen.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendefen.common.BackButtonEventListener;
import com.zendefen.common.Constants;
import com.zendefen.common.GlobalApplication;
import com.zendefen.common.ReLoginUtil;
import com.zendefen.gkjy.common.Function;
import com.zendefen.common.StringUtil;
import com.zendefen.gkjy.common.FileManager;
import com.zendefen.user.bean.HeadImgUtil;
import com.zendefen.user.listener.ServiceUpdateUserAvatarUrlSyncListener;
import com.zendefen.user.listener.ServiceUserInfoGetSyncListener;
import com.zendefen.user.listener.ServiceUserInfoUpdateSyncListener;
import com.zendefen.user.service.UserAvatarUrlUpdateService;
import com.zendefen.user.service.UserAvatarUrlUpdateServiceImpl;
import com.zendefen.user.service.UserInfoGetService;
import com.zendefen.user.service.UserInfoGetServiceImpl;
import com.zendefen.user.service.UserinfoUpdateService;
import com.zendefen.user.service.UserinfoUpdateServiceImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import fenrinex.com.R;

/**
 * 描述：此Activity对用户资料进行修改
 * 功能：对用户资料进行编辑
*/
public class UserInfoUpdateActivity extends Activity {
	private ImageView avatarImageView;//用以显示用户头像的控件
	private Button btnEditAvatar;
	private TextView currentUserTxt;//用以显示当前用户
	private EditText nickNameEditText;//用以显示输入的用户昵称
	private EditText accountSumEditText;//用以显示输入的账户余额
	/**
	 * Declared as a TextView, so the user cannot edit it here, yet its text is still sent as
	 * mobile in requestUpdateUserInfo.
	 */
	private TextView mobilePhoneEditText;//用以显示输入的移动电话号码
	private EditText shcoolNameEditText;//用以显示输入的学校名称
	private EditText classNameEditText;//用以显示输入的班级名称
	private EditText usedAppEditText;//用以显示常用APP
	private EditText shareSettingText;//账户设置，是否共享数据
	private Button updateUserInfoButton;//上传用户资料编辑信息
	private Button exitHintButton;//退出资料编辑界面
	
	//requestCode
	private static final int IMAGE_REQUEST_CODE = 0;//对应系统中图库中图片
	/**
	 * The crop result has no constant; onActivityResult matches it by the literal 2 beside these
	 * two codes.
	 */
	private static final int CAMERA_REQUEST_CODE = 1;//对应系统中的照相机
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run first: setLoaclHeadImg and the handler write into the views it binds, which are
		// null until then.
		initView();//初始化页面
		initData();//加载本地头像图片
		// The request is asynchronous, so the fields stay empty until the handler's case 2 fills
		// them.
		getUserInfo();//加载服务端的用户资料
		addEventListener();//设置事件监听器
		// Registers this screen with GlobalApplication; onDestroy removes it again, so the two
		// calls must stay paired.
		GlobalApplication.addActivity(this);
	}
	
	/**
	 * 描述：初始化数据，加载用户头像
	*/
	private void initData(){
		String fileName = HeadImgUtil.getImgPath(this);
		setLoaclHeadImg(fileName);
	}
	/**
	 * 描述：加载本地头像图片
	*/
	private void setLoaclHeadImg(String fileName){
		// A null path, a missing file or a directory all leave the layout's default image in
		// place.
		if (fileName!= null) {
			File f = new File(fileName);
			if (f.exists()&&f.isFile()) {
				Bitmap bitmap = BitmapFactory.decodeFile(fileName);
				avatarImageView.setImageBitmap(HeadImgUtil.toRoundBitmap(bitmap));
				bitmap.recycle();
				
			}
		}
	}
	
	/**
	 * 描述：设置头像
	*/
	private void setHeadImg(String url) {
		// A cached avatar file wins: when one exists the method returns at once, and nothing is
		// downloaded or redrawn.
		String fileName = HeadImgUtil.getImgPath(this);
		if (fileName!= null) {
			File f = new File(fileName);
			if (f.exists()&&f.isFile()) {
				return;
			}
		}
		String imagePath = FileManager.downloadImageFromUrl(this, url);
		// If the download yields no path, the view keeps its current image.
		if(StringUtil.notNull(imagePath)){
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
			avatarImageView.setImageBitmap(HeadImgUtil.toRoundBitmap(bitmap));
			bitmap.recycle();
		}
	}

	/**
	 * 描述：增加事件监听器
	*/
	private void addEventListener(){
		LinearLayout back=(LinearLayout)findViewById(R.id.llUserCenterEditrBack);// 返回层叠效果
		BackButtonEventListener listener = new BackButtonEventListener(this);
		back.setOnClickListener(listener);// 返回层叠效果
	}
	
	/**
	 * 描述：获取服务端的用户资料
	 * 功能：获取服务端的用户资料
	 */
	private void getUserInfo() {		
		// The listener is given the shared handler, so the reply lands in its what == 2 branch.
		UserInfoGetService userInfoGetService = new UserInfoGetServiceImpl(this);
		ServiceUserInfoGetSyncListener listener = new ServiceUserInfoGetSyncListener(handler);
		Map<Object,Object> map = new HashMap<Object,Object>();			
		map.put("auth_id", Constants.AUTH_ID);
		map.put("username", Constants.userName);
		userInfoGetService.getUserinfo(map, listener);		
	}

	private void initView()
	{
		setContentView(R.layout.userinfo_edit);
		avatarImageView = (ImageView) findViewById(R.id.imgAvatar);
		currentUserTxt = (TextView) findViewById(R.id.userInfoName);
		nickNameEditText = (EditText) findViewById(R.id.txtNickName);
		accountSumEditText = (EditText) findViewById(R.id.txtAccountBalance);
		mobilePhoneEditText = (TextView) findViewById(R.id.txtUserPhoneNum);
		shcoolNameEditText = (EditText) findViewById(R.id.txtSchoolName);
		classNameEditText = (EditText) findViewById(R.id.txtClassName);
		usedAppEditText = (EditText) findViewById(R.id.txtCommonAPP);
		updateUserInfoButton = (Button) findViewById(R.id.btnUploadUserInfo);
		shareSettingText = (EditText)findViewById(R.id.txtAccountSetting);
		// Tapping the avatar opens HeadImgUtil's avatar dialog, built with this activity.
		avatarImageView.setOnClickListener(HeadImgEditOnClickListener);
		updateUserInfoButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				requestUpdateUserInfo();
			}
		});
		exitHintButton = (Button) findViewById(R.id.btnExitHintE);
		exitHintButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});
	}
	
	/**
	 * Field initializers run before onCreate, so this listener already exists when initView
	 * attaches it.
	 */
	private View.OnClickListener HeadImgEditOnClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			HeadImgUtil.setHeadImgDialog(UserInfoUpdateActivity.this);
			
		}
	};
	
	/**
	 * Every service reply for this screen arrives here, keyed by msg.what: 2 carries the profile
	 * JSON, 4 the uploaded avatar address, 1 a finished profile update (code -3 in its JSON sends
	 * the user to log in again) and 7 a stored avatar address.
	 */
	Handler handler =  new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			 if(msg.what == 2){		
				try {		
					JSONObject json = new JSONObject(msg.getData().getString("respData"));
					// Code -3 marks an expired session: the user is sent to log in again and no
					// field is filled.
					if(Integer.parseInt(HeadImgUtil.compareWithNull(json.getString("code"))) == -3) {//超时重新加载界面
						ReLoginUtil.reLogin(UserInfoUpdateActivity.this);
					}					
					else{	
						currentUserTxt.setText(HeadImgUtil.compareWithNull(json.getString("nickname")));
						nickNameEditText.setText(HeadImgUtil.compareWithNull(json.getString("nickname")));
						// The balance is shown with a 元 suffix only when it is not empty. For
						// example, sum "12.5" displays as "12.5元", and that same text goes back as
						// sum if the user saves.
						if (!HeadImgUtil.compareWithNull(json.getString("sum")).equals("")) {
							accountSumEditText.setText(HeadImgUtil.compareWithNull(json.getString("sum")) + "元");
						}						
						mobilePhoneEditText.setText(HeadImgUtil.compareWithNull(json.getString("mobile")));
						shcoolNameEditText.setText(HeadImgUtil.compareWithNull(json.getString("school")));
						classNameEditText.setText(HeadImgUtil.compareWithNull(json.getString("clazz")));
						usedAppEditText.setText(HeadImgUtil.compareWithNull(json.getString("usedApp")));
						shareSettingText.setText(HeadImgUtil.compareWithNull(json.getString("shareId")));
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (msg.what == 4) {
				// respData here is the address of the uploaded avatar. It is stored as head_img
				// with the same auth_id and username, and the reply comes back as case 7.
				Map<String, String> map = new HashMap<String, String>();			
				map.put("auth_id", Constants.AUTH_ID);
				map.put("username", Constants.userName);
				map.put("head_img", msg.getData().getString("respData"));
				
				ServiceUpdateUserAvatarUrlSyncListener listener = new ServiceUpdateUserAvatarUrlSyncListener(handler);
				UserAvatarUrlUpdateService avatarUrlService = new UserAvatarUrlUpdateServiceImpl(UserInfoUpdateActivity.this);
				avatarUrlService.updateUserAvatarUrl(map, listener);
				
			}else if(msg.what == 1){
				// On -3 the return skips both the success toast and finish, so the user stays on
				// the login flow.
				if (Function.getCode(msg.getData().getString("respData")) == -3) {//超时重新登录
					ReLoginUtil.reLogin(UserInfoUpdateActivity.this);
					return;
				}
				Toast.makeText(UserInfoUpdateActivity.this, "资料修改成功", 1000).show();				
				// The screen closes only after the server has accepted the update.
				finish();
			}else if (msg.what == 7) {
				Toast.makeText(UserInfoUpdateActivity.this, "头像上传成功", 1000).show();
			}
		};
	};

	/**
	 * 描述：发送请求，更新用户资料
	 */
	private void requestUpdateUserInfo() {
		// Every field is sent exactly as displayed, including the read-only mobile and any 元
		// suffix on the balance; the reply arrives in the handler as case 1.
		UserinfoUpdateService userUpdateService = new UserinfoUpdateServiceImpl(this);
		ServiceUserInfoUpdateSyncListener listener = new ServiceUserInfoUpdateSyncListener(handler);
		Map<Object,Object> map = new HashMap<Object,Object>();			
		map.put("auth_id", Constants.AUTH_ID);
		map.put("username", Constants.userName);
		map.put("nickname",nickNameEditText.getText().toString());
		map.put("share_id",shareSettingText.getText().toString());
		map.put("sum",accountSumEditText.getText().toString());
		map.put("mobile", mobilePhoneEditText.getText().toString());
		map.put("school", shcoolNameEditText.getText().toString());
		map.put("clazz", classNameEditText.getText().toString());
		map.put("used_app", usedAppEditText.getText().toString());
		userUpdateService.updateUserinfo(map, listener);
	}	
	/*---------------------------------------上传用户头像----------------------------------------
	  --------------------------------------------------------------------------------------------------*/
	/**
	 * 处理选图、拍照及裁剪返回的结果
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results skip all handling, but super.onActivityResult still runs below.
		if (resultCode != RESULT_CANCELED) {

			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				// The gallery result is not shown directly: its URI is handed to
				// HeadImgUtil.startPhotoZoom for cropping.
				HeadImgUtil.startPhotoZoom(this, data.getData());
				break;
			case CAMERA_REQUEST_CODE:					
				Log.i("TAG", "获取照片");	
				String imgpath = data.getStringExtra("imgpath");
				if (imgpath!= null) {
					final Bitmap bitmap = BitmapFactory.decodeFile(imgpath);
					// Shrinks each side to a quarter. For example, 2000x1600 becomes 500x400,
					// which cuts the pixel count by 16 before the full-size bitmap is recycled.
					final Bitmap newBitmap = HeadImgUtil.zoomBitmap(bitmap, bitmap.getWidth() / 4,bitmap.getHeight() / 4);
					bitmap.recycle();
					avatarImageView.setImageBitmap(HeadImgUtil.toRoundBitmap(newBitmap));
					String fileName = HeadImgUtil.getImgPath(this);
					
					// The file is saved before the upload because uploadHeadFile reads from that
					// same path; its reply reaches the handler as case 4.
					HeadImgUtil.saveImg(newBitmap, fileName);
					HeadImgUtil.uploadHeadFile(this,handler, fileName);
				}
				break;
			// Case 2 is the crop result, which getImageToView writes to disk and uploads.
			case 2:
				if (data!= null) {
					try {
						getImageToView(data);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				break;
			}
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void setUserAvatar(String userAvatarUrl) {
		SharedPreferences sharedPreferences = getSharedPreferences("basic_info", Activity.MODE_PRIVATE);
		 // When nothing has been stored yet, the path falls back to "/userAvatar.jpg".
		 String avatarFile = sharedPreferences.getString("userAvatar", "/userAvatar.jpg");
		// An empty address does nothing, so the current image stays.
		if (!"".equals(userAvatarUrl)) {
			// Only the file names after the last "/" are compared. For example, a stored
			// "/x/123.jpg" and an address ending in "/123.jpg" both give "123.jpg", so the local
			// file is shown without downloading.
			String localImgName= avatarFile.substring(avatarFile.lastIndexOf("/")+1);
			Log.i("localImgName", localImgName);
			String serverImgName= userAvatarUrl.substring(userAvatarUrl.lastIndexOf("/")+1);
			Log.i("serverImgName", serverImgName);
			 if (!localImgName.equals(serverImgName)) {
				 SharedPreferences.Editor editor = sharedPreferences.edit(); 
				 // When the names differ, the image is downloaded and its local path is committed
				 // under userAvatar in basic_info, so the next comparison matches.
				 String imagePath = FileManager.downloadImageFromUrl(this, userAvatarUrl);
				 Log.i("imagePath", imagePath);
				 editor.putString("userAvatar", imagePath);
				 editor.commit();
				 Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
				 avatarImageView.setImageBitmap(HeadImgUtil.toRoundBitmap(bitmap));
				 bitmap.recycle();
			} else {
				Bitmap bitmap = BitmapFactory.decodeFile(avatarFile);
				avatarImageView.setImageBitmap(HeadImgUtil.toRoundBitmap(bitmap));
				bitmap.recycle();
			}
		}
	}

	/**
	 * 保存裁剪的头像
	 * 
	 * @param data
	 * @throws IOException 
	 */
	private void getImageToView(Intent data) throws IOException {
		Bundle extras = data.getExtras();
		if (extras != null) {
			// The cropped image arrives as a Bitmap in the "data" extra rather than as a file.
			Bitmap bitmap = extras.getParcelable("data");
			OutputStream fileOutputStream = null;
			if (bitmap != null) {
				
				try {
					String fileName = HeadImgUtil.getImgPath(this);
					
					File photoFile=new File(fileName);
					fileOutputStream = new FileOutputStream(photoFile);
					// PNG is lossless, so the quality value 100 has no effect; the stream is
					// flushed only when compress reports success.
					if(bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
						fileOutputStream.flush();
					}
				} finally {
					// The finally block closes the stream even if writing throws, and the
					// IOException still propagates to onActivityResult.
					if (fileOutputStream!= null) {
						fileOutputStream.close();
					}
				}
				// The upload starts only after the stream is closed, so the server receives a
				// complete file.
				HeadImgUtil.uploadHeadFile(this,handler, HeadImgUtil.getImgPath(this));
			}
			Drawable drawable = new BitmapDrawable(HeadImgUtil.toRoundBitmap(bitmap));
			avatarImageView.setImageDrawable(drawable);
			

		}

	}	
	
	@Override
	protected void onDestroy() {
		GlobalApplication.removeActivity(this);
		// Dropping queued messages keeps late service replies from touching the views or starting
		// calls after the screen is gone.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		setContentView(R.layout.view_null);
		super.onDestroy();
	}
	
}
