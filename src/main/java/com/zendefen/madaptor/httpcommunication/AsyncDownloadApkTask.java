/*
 * Downloads an installer package over HTTP POST, writes it into the app's private files directory
 * under a fixed name, and reports success or failure to a listener on the main thread. The context
 * and listener fields are package-private and must be assigned before execute, since both the
 * background and main-thread steps dereference them. doInBackground returns 0 or 1, and
 * onPostExecute also checks that the file exists before choosing the callback.
 */
package com.zendefen.madaptor.httpcommunication;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class AsyncDownloadApkTask extends AsyncTask<String, String, Integer> {

	public final static String PACKAGE_NAME = "MAdaptor_V2.apk";
	private static String DEFAULT_ENCODING = "UTF-8";
	
	private static int SUCCESS_CODE = 0;
	private static int ERROR_CODE = 1;
	
	Context context;
	ServiceSyncListener listener;

	private FileOutputStream fos;
	

	@Override
	protected Integer doInBackground(String... urls) {
		try {
			Log.i("loginIfo[0]-----------",""+urls[0]);
			// The single argument serves as both the request URL and the request body.
			HttpPost httpPost = new HttpPost(urls[0]);

			StringEntity entity = new StringEntity(urls[0],
					DEFAULT_ENCODING);

			Log.d("M-Client----", "request JSON:\n" + urls[0]);

			httpPost.setEntity(entity);
			httpPost.setHeader("Accept", "application/json");
			httpPost.setHeader("Content-type",
					"application/x-www-form-urlencoded");

			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpContext localContext = new BasicHttpContext();
			HttpResponse httpResponse = httpclient.execute(httpPost,
					localContext);

			Log.d("code",""+httpResponse.getStatusLine().getStatusCode());
			if (httpResponse.getStatusLine().getStatusCode() != 200) {
				return ERROR_CODE;
			} else {
				Log.i("test","AsyApk---51---getPackageFile--->"+getPackageFile());
				File nFile = getPackageFile();
				// Any earlier copy is deleted before writing; the whole response body is then
				// buffered in memory and written in one call.
				if (nFile.exists()) {
					nFile.delete();
				}
				
				byte[] b=EntityUtils.toByteArray(httpResponse.getEntity());
				Log.d("byte",""+b.length);
				// In the app's own files: other apps cannot replace it, the installer can still read it
				fos = context.openFileOutput(PACKAGE_NAME, Context.MODE_WORLD_READABLE);
				fos.write(b, 0, b.length);
				fos.close();
				
				return SUCCESS_CODE;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return ERROR_CODE;
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onPostExecute(Integer result) {
		File file=getPackageFile();
		if(result == SUCCESS_CODE && file.exists()){
			listener.onSuccess(null);
		}else{
			listener.onError(null);
		}
	}
	private File getPackageFile() {
		return context.getFileStreamPath(PACKAGE_NAME);
	}


}
