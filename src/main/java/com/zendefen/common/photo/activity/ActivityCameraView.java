/*
 * Runs a full-screen landscape camera screen that previews, takes one picture, saves a scaled JPEG
 * copy and lets the user keep or drop it. The surface callbacks own the camera: surfaceCreated
 * opens it, surfaceChanged attaches the preview and starts it, and surfaceDestroyed stops and
 * releases it. The snap button calls takePicture, and the JPEG callback decodes the picture,
 * writes the file and posts to the handler, which switches the buttons to keep or drop. Keep
 * returns the saved path to the caller with result code 1 and finishes; drop deletes the file and
 * restarts the preview. mPreviewRunning gates snapping and tracks whether startPreview must be
 * called again.
 */
package com.zendefen.common.photo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zendefen.common.GlobalApplication;
import com.zendefen.gkjy.common.FileManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import fenrinex.com.R;

/**
 * @Description 自定义照相界面代码
 * 
 */
public class ActivityCameraView extends Activity implements
		SurfaceHolder.Callback {
	private final static String TAG = "ActivityCameraView";

	/**
	 * Opened in surfaceCreated and released in surfaceDestroyed; snap is guarded by
	 * mPreviewRunning and drop is only visible after a capture, so both reach it only after the
	 * surface exists.
	 */
	private Camera mCamera;
	private SurfaceHolder mSurfaceHolder;
	private SurfaceView mSurfaceView;

	/**
	 * True while the preview is showing; set by surfaceChanged and the drop button, cleared by the
	 * handler after a capture and by surfaceDestroyed, since takePicture leaves the preview
	 * stopped.
	 */
	private boolean mPreviewRunning = false;
	/**
	 * Set once a captured picture has been processed; the drop button does not clear it, and only
	 * the back key reads it.
	 */
	private boolean isSnapFlag = false;
	private ImageButton snapSave;
	private ImageButton snapDrop;
	private TextView saveText;
	private TextView dropText;
	/**
	 * Name of the last written file inside the image directory, which drop uses to find and delete
	 * it.
	 */
	private String tempFileName;
	/**
	 * Static, so the decoded picture is shared by every instance and outlives the activity; save,
	 * drop and back recycle it to free its pixels.
	 */
	private static Bitmap bm;
	/**
	 * Full path of the last successful write; stays null until a write succeeds, and a failed
	 * write leaves the earlier value.
	 */
	private String imgpath;
	private ImageButton snap;
	/**
	 * Bound to the looper of the thread that creates the activity, the main thread, so the button
	 * changes run there; the picture callback only posts an empty message.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			isSnapFlag = true;
			mPreviewRunning = false;
			snapSave.setVisibility(View.VISIBLE);
			snapDrop.setVisibility(View.VISIBLE);
			saveText.setVisibility(View.GONE);
			dropText.setVisibility(View.GONE);
		};
	};

	public String getImgpath() {
		return imgpath;
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// Orientation, no title and full screen are set before setContentView, because
			// requestWindowFeature throws once content has been added.
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			// 透明
			getWindow().setFormat(PixelFormat.TRANSLUCENT);
			// 无标题
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// 全屏
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			setContentView(R.layout.activity_camera_view);

			mSurfaceView = (SurfaceView) findViewById(R.id.surface_camera);
			mSurfaceHolder = mSurfaceView.getHolder();
			snap = (ImageButton) findViewById(R.id.snap);
			snapSave = (ImageButton) findViewById(R.id.snap_save);
			snapDrop = (ImageButton) findViewById(R.id.snap_drop);
			saveText = (TextView) findViewById(R.id.save_text);
			dropText = (TextView) findViewById(R.id.drop_text);

			// 将该活动添加到Activity 堆栈中
			GlobalApplication.addActivity(this);

			// 照相
			snap.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Taps while no preview is running do nothing, so a second tap during a
					// capture or a tap before the surface is ready is ignored.
					if (mPreviewRunning) {
						mCamera.takePicture(shutterCallback, rawCallback,
								pictureCallback);
						// Stays hidden until drop brings it back; keep finishes the screen
						// instead.
						snap.setVisibility(View.INVISIBLE);
					}
				}
			});
			// 保存图片
			snapSave.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// imgpath is still null here if no write has succeeded, so the caller must
					// handle a missing path.
					bundle.putString("imgpath", getImgpath());
					intent.putExtras(bundle);
					setResult(1, intent);
					// Recycling before finish frees the static bitmap, which would otherwise stay
					// referenced after the activity is gone.
					if (bm != null && !bm.isRecycled()) {
						bm.recycle();
					}
					finish();
				}
			});
			// 取消保存
			snapDrop.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Rebuilds the path from tempFileName; if the write failed the file was
					// already deleted, and the exists check skips the delete.
					File tempFile = new File(getImgDirPath() + "/" + tempFileName);
					Log.i("22", "文件地址：" + tempFile.toString());
					if (tempFile.exists() && tempFile.isFile()) {
						tempFile.delete();
					}

					snapSave.setVisibility(View.INVISIBLE);
					snapDrop.setVisibility(View.INVISIBLE);
					saveText.setVisibility(View.GONE);
					dropText.setVisibility(View.GONE);
					snap.setVisibility(View.VISIBLE);
					// takePicture leaves the preview stopped, so it must be restarted here, and
					// setting mPreviewRunning lets the snap tap work again.
					mCamera.startPreview();
					mPreviewRunning = true;
					if (bm != null && !bm.isRecycled()) {
						bm.recycle();
					}
				}
			});

			// The surface callbacks on this activity drive the camera's open, preview and release.
			mSurfaceHolder.addCallback(this);

			/*
			 * SURFACE_TYPE_PUSH_BUFFERS： 创建者不拥有自己的缓冲区，这种类型意味着实际的位图数据不会被
			 * Surface 持有，图像会被直接发送到底层显示 Buffer 上。
			 */
			mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while building the screen shows a dialog whose close button finishes the
			// activity.
			new AlertDialog.Builder(this)
					.setTitle(R.string.clew_msg)
					// 设置对话框标题
					.setMessage("取消失败!")
					// 设置显示的内容
					.setNegativeButton("关闭",
							new DialogInterface.OnClickListener() {// 添加返回按钮
								@Override
								public void onClick(DialogInterface dialog,
										int which) {// 响应事件
									finish();
								}
							}).show();// 显示此对话框
		}
	}

	/**
	 * Both the writer and the drop button build their file paths from this one directory, so the
	 * names they use match.
	 */
	private String getImgDirPath() {
		File f = FileManager.getImgDir(this);
		return f.getAbsolutePath();
	}

	// --------------Callback for TakePicture()-------------------
	// Shutter callback.
	private ShutterCallback shutterCallback = new ShutterCallback() {

		@Override
		public void onShutter() {
			// 不需要对shutter数据进行操作，只打印日志
			Log.d("ShutterCallback", "shutterCallback is close...");

		}
	};

	// RawCallback.
	private PictureCallback rawCallback = new PictureCallback() {
		// 由于不需要对原始数据进行操作，故此回调函数为空
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
		}
	};
	// jpegCallback.
	private PictureCallback pictureCallback = new PictureCallback() {
		// 处理来自Camera的JPEG图象
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			try {
				// 对图片进行缩放
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// The decoder rounds the factor down to a power of two, so 5 acts as 4: a
				// 2560×1920 capture decodes to 640×480 before it is re-encoded.
				opts.inSampleSize = 5;
				bm = BitmapFactory.decodeByteArray(data, 0, data.length, opts);

				String captureDir = getImgDirPath();
				String fileName = System.currentTimeMillis() + ".jpg";
				tempFileName = fileName;
				BufferedOutputStream bos;

				try {
					bos = new BufferedOutputStream(new FileOutputStream(
							captureDir + "/" + fileName));
					try {
						// What lands on disk is a quality-80 JPEG of the scaled bitmap, not the
						// camera's original bytes.
						bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);// /将图片压缩到流中
						bos.flush();// 输出
					} finally {
						// Closing in finally releases the stream even if compress or flush throws,
						// and the catch below then deletes the partial file.
						bos.close();// 关闭
					}
					// The path is recorded only after the file has been written and closed.
					setImgpath(captureDir + "/" + fileName);
				} catch (Exception e) {
					// A failed write is only logged and its partial file removed; the UI still moves
					// to the keep/drop state via the handler below.
					Log.e("Take Picture Error", e.getMessage());
					new File(captureDir + "/" + fileName).delete();
				}

				handler.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
				// Reached when decoding or the directory lookup throws; the dialog's close button
				// ends the screen.
				new AlertDialog.Builder(ActivityCameraView.this)
						.setTitle(R.string.clew_msg)
						// 设置对话框标题
						.setMessage("保存图片失败!")
						// 设置显示的内容
						.setNegativeButton("关闭",
								new DialogInterface.OnClickListener() {// 添加返回按钮
									@Override
									public void onClick(
											DialogInterface dialog, int which) {// 响应事件
										finish();
									}
								}).show();// 显示此对话框
			}
		}
	};

	// ----------------SurfaceHolder.Callback---------------//
	// 创建SurfaceHolder
	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		// Opens the first back-facing camera on every surface creation, since surfaceDestroyed
		// released the previous one.
		mCamera = Camera.open(); // 调用open()打开相机

		// Looks up the same views again by id and resets them to the snap-ready state, with only
		// the snap button showing.
		ImageButton snap = (ImageButton) findViewById(R.id.snap);
		ImageButton snapSave = (ImageButton) findViewById(R.id.snap_save);
		ImageButton snapDrop = (ImageButton) findViewById(R.id.snap_drop);
		TextView saveText = (TextView) findViewById(R.id.save_text);
		TextView dropText = (TextView) findViewById(R.id.drop_text);

		snapSave.setVisibility(View.INVISIBLE);
		snapDrop.setVisibility(View.INVISIBLE);
		saveText.setVisibility(View.GONE);
		dropText.setVisibility(View.GONE);
		snap.setVisibility(View.VISIBLE);
	}

	// 更改SurfaceHolder
	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int format, int w,
			int h) {
		try {
			// Starts the preview once per surface, so later size or format changes while it runs
			// leave it alone; a failed setPreviewDisplay is only logged, and startPreview still
			// runs.
			if (!mPreviewRunning) {
				try {
					mCamera.setPreviewDisplay(surfaceholder);
				} catch (IOException e) {
					e.printStackTrace();
				}
				mCamera.startPreview(); // 启动浏览
			}
			mPreviewRunning = true;
		} catch (Exception e) {
			e.printStackTrace();
			new AlertDialog.Builder(this)
					.setTitle(R.string.clew_msg)
					// 设置对话框标题
					.setMessage("格式不对!")
					// 设置显示的内容
					.setNegativeButton("关闭",
							new DialogInterface.OnClickListener() {// 添加返回按钮
								@Override
								public void onClick(DialogInterface dialog,
										int which) {// 响应事件
									finish();
								}
							}).show();// 显示此对话框
		}
	}

	// 销毁SurfaceHolde
	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		// The preview is stopped before release, and clearing mPreviewRunning makes the next
		// surfaceChanged attach and start the newly opened camera.
		mCamera.stopPreview();
		mCamera.release(); // 释放资源
		mPreviewRunning = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 点击返回键时的操作
			// Recycles only once a picture has been processed, then finishes without setting a
			// result.
			if (isSnapFlag) {
				if (bm != null && !bm.isRecycled()) {
					bm.recycle();
				}
			}
			finish();

			// Returning true consumes the key, so the default back handling does not run as well.
			return true;
		} else
			return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onDestroy() {
		// Undoes the addActivity done in onCreate.
		GlobalApplication.removeActivity(this);

		// Drops any pending after-capture message, so handleMessage never touches the views of a
		// destroyed activity.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		setContentView(R.layout.view_null);
		super.onDestroy();
	}

}
