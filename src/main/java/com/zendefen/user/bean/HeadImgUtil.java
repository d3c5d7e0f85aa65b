/*
 * Helpers for the user avatar flow: a dialog lets the user pick from the gallery or take a photo,
 * the chosen image goes to the system crop action, and the result is saved as a JPEG and uploaded.
 * Each step starts an activity with request code 0, 1 or 2, and the calling activity's
 * onActivityResult must match those codes to continue the chain. The local avatar path comes from
 * shared preferences, with a fallback file in the app's image directory.
 */
package com.zendefen.user.bean;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.zendefen.common.photo.activity.ActivityCameraView;
import com.zendefen.gkjy.common.FileManager;
import com.zendefen.user.activity.UserInfoActivity;
import com.zendefen.user.listener.ServiceUploadUserAvatarSyncListener;
import com.zendefen.user.service.UserinfoUpdateService;
import com.zendefen.user.service.UserinfoUpdateServiceImpl;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 用户头像：选图、拍照、裁剪、保存与上传
 */
public class HeadImgUtil {

	private static final String TAG = "HeadImgUtil";

	// requestCode，与 UserInfoUpdateActivity.onActivityResult 对应
	private static final int IMAGE_REQUEST_CODE = 0;// 图库
	private static final int CAMERA_REQUEST_CODE = 1;// 照相机
	private static final int RESIZE_REQUEST_CODE = 2;// 裁剪

	/**
	 * "null" 转为空串
	 */
	public static String compareWithNull(String s) {
		// Only the literal text "null" is replaced; a real null passes through unchanged.
		if ("null".equals(s)) {
			s = "";
		}
		return s;
	}

	/**
	 * 本地头像路径：sharedpreferences basic_info 的 userAvatar，没有时为图片目录下的 userAvatar.jpg
	 */
	public static String getImgPath(Context context) {
		String defaultPath = new File(FileManager.getImgDir(context), "userAvatar.jpg").getAbsolutePath();
		// The stored value wins, and the default applies only when no userAvatar key exists.
		return context.getSharedPreferences("basic_info", Context.MODE_PRIVATE).getString("userAvatar", defaultPath);
	}

	/**
	 * 保存图片到 path
	 */
	public static void saveImg(Bitmap bitmap, String path) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// Quality 100 keeps the highest JPEG quality. The stream is closed in finally even if
			// compress or flush fails, and errors are only logged.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
	}

	/**
	 * 选择头像来源：图库或拍照
	 */
	public static void setHeadImgDialog(final Activity activity) {
		String[] items = new String[] { "从相册选择", "拍照" };
		new AlertDialog.Builder(activity)
				.setTitle("设置头像")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 opens the gallery picker; any other index opens the camera
						// screen.
						if (which == 0) {
							Intent intent = new Intent(Intent.ACTION_PICK);
							intent.setType("image/*");
							activity.startActivityForResult(intent, IMAGE_REQUEST_CODE);
						} else {
							Intent intent = new Intent(activity, ActivityCameraView.class);
							activity.startActivityForResult(intent, CAMERA_REQUEST_CODE);
						}
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	/**
	 * 裁剪图片，结果以 "data" 返回
	 */
	public static void startPhotoZoom(Activity activity, Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// Asks for a square crop scaled to 150 by 150 pixels and returned inline in the result's
		// data extra.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, RESIZE_REQUEST_CODE);
	}

	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		return UserInfoActivity.toRoundBitmap(bitmap);
	}

	/**
	 * 上传头像文件，成功后 handler 收到 what=4（respData 为头像地址）
	 */
	public static void uploadHeadFile(Context context, Handler handler, String path) {
		UserinfoUpdateService service = new UserinfoUpdateServiceImpl(context);
		service.uploadHeadImg(path, new ServiceUploadUserAvatarSyncListener(handler));
	}

	/**
	 * 缩放到 w x h
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
		// Passing true filters while scaling; the aspect ratio changes whenever w:h differs from
		// the source's ratio.
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}
}
