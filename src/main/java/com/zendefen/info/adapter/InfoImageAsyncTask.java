/*
 * Fetches an image URL off the main thread, decodes it with BitmapFactory and sets it on the
 * ImageView given at construction. A failed download or an undecodable stream yields null, and the
 * view then keeps its current image.
 */
package com.zendefen.info.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 后台下载资讯图片并显示到ImageView
 */
public class InfoImageAsyncTask extends AsyncTask<String, Void, Bitmap> {
	private static final String TAG = "InfoImageAsyncTask";
	private ImageView imageView;

	public InfoImageAsyncTask(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		try {
			InputStream in = new URL(params[0]).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				// Closed in finally so the stream is released even when decoding fails.
				in.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "image download failed: " + params[0], e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
