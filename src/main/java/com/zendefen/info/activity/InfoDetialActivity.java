/*
 * Shows one news item from the intent extras: the title, the date cut to yyyy-MM-dd, a header
 * image loaded by an async task, and an HTML body. The body is shown twice. It first appears at
 * once without images. A worker thread then renders it again with an ImageGetter that downloads
 * each embedded image over HTTP, and sends the result to the handler as message 257. onDestroy
 * nulls the handler, so a result that arrives after that is dropped.
 */
package com.zendefen.info.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendefen.common.GlobalApplication;
import com.zendefen.info.adapter.InfoImageAsyncTask;
import com.zendefen.madaptor.common.Contants;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import fenrinex.com.R;

public class InfoDetialActivity extends Activity {
	private TextView title;
	private ImageView imageView;
	private TextView createdDate;
	private TextView content;
	private LinearLayout infoDetialBack;
	private String contentHtml;
	private int width;
	private Html.ImageGetter imageGetter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.info_list_detial);
		Intent intent = getIntent();
		String img_url = intent.getStringExtra("img_url");
		String titleText = intent.getStringExtra("title");
		String created_date = intent.getStringExtra("created_date");
		contentHtml = intent.getStringExtra("content");
		infoDetialBack = (LinearLayout) findViewById(R.id.info_detial_back);
		imageView = (ImageView) findViewById(R.id.info_img);
		title = (TextView) findViewById(R.id.info_title);
		createdDate = (TextView) findViewById(R.id.created_date);
		content = (TextView) findViewById(R.id.info_content);

		new InfoImageAsyncTask(imageView).execute(img_url);
		title.setText(titleText);
		width = getWindowManager().getDefaultDisplay().getWidth();
		// A text-only first render, so the body can be read while its images download.
		content.setText(Html.fromHtml(contentHtml));
		try {
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
			// parse reads only the leading date, so any time part that follows is dropped on
			// reformatting. If parsing fails, the raw string is shown.
			created_date = sf.format(sf.parse(created_date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		createdDate.setText(created_date);

		infoDetialBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// 在后台线程加载正文中的图片后再刷新内容
		Thread t = new Thread(new Runnable() {
			// Obtained when the Runnable is created, then filled and sent from the worker thread.
			Message msg = Message.obtain();

			@Override
			public void run() {
				imageGetter = new Html.ImageGetter() {
					@Override
					public Drawable getDrawable(String source) {
						Drawable drawable = null;
						URL url;
						try {
							// The source is appended straight after the host, so each img src must
							// be a path on that server.
							url = new URL("http://" + Contants.ip + source);
							// A failed load or an undecodable image returns null, which Html renders as
							// a missing image.
							drawable = Drawable.createFromStream(url.openStream(), null);
							if (drawable != null) {
								// Scales each image to the screen width at a 3:2 ratio, e.g. 1080
								// wide becomes 1080 by 720.
								drawable.setBounds(0, 0, width, (int) (width / 1.5));
							}
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						return drawable;
					}
				};
				CharSequence contentWithImages = Html.fromHtml(contentHtml, imageGetter, null);
				msg.what = 257;
				msg.obj = contentWithImages;
				// onDestroy may have nulled handler meanwhile; the body is then dropped.
				Handler h = handler;
				if (h != null) {
					h.sendMessage(msg);
				}
			}
		});
		t.start();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 257) {
				content.setText((CharSequence) msg.obj);
				// Requests a redraw so the new spans with their images are drawn.
				content.postInvalidate();
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onDestroy() {
		GlobalApplication.removeActivity(this);
		handler.removeCallbacksAndMessages(null);
		// Pending messages are removed first; nulling the handler then makes the worker skip its
		// send.
		handler = null;
		setContentView(R.layout.view_null);
		super.onDestroy();
	}

}
