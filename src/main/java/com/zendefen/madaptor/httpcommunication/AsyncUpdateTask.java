/*
 * Asks the update server at Contants.ip for the update list matching a version string and hands
 * the parsed JSON reply to a listener. The background step returns a Map or null. onPostExecute
 * turns null into an error ActionResponse with code -1, and a non-null map into a success response
 * with code 0. The package-private listener must be assigned before execute, since onPostExecute
 * always calls it.
 */
package com.zendefen.madaptor.httpcommunication;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zendefen.madaptor.common.Contants;
import com.zendefen.madaptor.common.JsonUtil;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class AsyncUpdateTask extends AsyncTask<String, String, Map<String,Object>> {

	private static String DEFAULT_ENCODING = "UTF-8";
	Context context;
	ServiceSyncListener listener;

	@Override
	protected Map<String, Object> doInBackground(String... versions) {
		try {
			String serverUrl = Contants.ip;
			// versions[0] is appended to the query string as is, without URL encoding.
			String url = "http://" + serverUrl + "/UpdateListServlet" + "?series=android&model=android&version="+versions[0];
			Log.d("url", url);
			HttpPost httpPost = new HttpPost(url);

			StringEntity entity = new StringEntity(DEFAULT_ENCODING);

			Log.d("M-Client", "request JSON:\n" + versions[0]);

			httpPost.setEntity(entity);
			httpPost.setHeader("Accept", "application/json");
			httpPost.setHeader("Content-type",
					"application/x-www-form-urlencoded");

			try {
				DefaultHttpClient httpclient = new DefaultHttpClient();
				HttpContext localContext = new BasicHttpContext();
				HttpResponse httpResponse = httpclient.execute(httpPost,
						localContext);

				// Any status other than 200 yields null, which the listener receives as an error.
				if (httpResponse.getStatusLine().getStatusCode() != 200) {
					return null;
				} else {
					String responseStr = EntityUtils.toString(
							httpResponse.getEntity(), "UTF-8");
					JSONObject returnJSON = new JSONObject(responseStr);
						// A JSON or cast failure here escapes the inner catches and is caught by
						// the outer handler, which also ends in a null result.
						Map<String, Object> resultMap = (Map<String,Object>)JsonUtil.json2Object(returnJSON);		
					Log.d("M-Client", "response JSON:\n" + resultMap.toString());
					return resultMap;

				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	@Override
	protected void onPostExecute(Map<String,Object> result) {
		if (result == null) {
			listener.onError(new ActionResponse(-1, "Http请求响应失败", null));
			return;
		}
		ActionResponse returnObject = new ActionResponse(0, "", result);
		listener.onSuccess(returnObject);
	}

}
