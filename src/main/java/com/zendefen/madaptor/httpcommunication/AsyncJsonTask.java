/*
 * Runs one POST to the service servlet on a background thread and hands an ActionResponse to a
 * listener on the UI thread. Before calling execute with the request JSON, the caller fills the
 * package fields funName, listener and file_type. For file work it also sets postType together
 * with an input or output stream. doInBackground picks the request body and Accept header from
 * postType, shares cookies through ServerAdaptor's store, reads code and message from the response
 * headers, and reads data from the JSON body. Any transport failure, non-200 status or unparsable
 * body becomes code -1, which onPostExecute routes to onError.
 */
package com.zendefen.madaptor.httpcommunication;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zendefen.madaptor.common.Contants;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步调用服务器（doActionSync的异步形式），结果在UI线程回调
 */
public class AsyncJsonTask extends AsyncTask<JSONObject, String, ActionResponse> {

	/**
	 * Charset used both to encode the request bytes and to decode the response text.
	 */
	private static String DEFAULT_ENCODING = "UTF-8";

	String funName;
	ServiceSyncListener listener;
	Context context;
	String file_type;

	private OutputStream outputStream;
	private InputStream inputStream;
	// downloadFile / uploadFile，为空时为普通json调用
	private String postType;

	/**
	 * 每次返回新的任务，任务只能执行一次
	 */
	public static AsyncJsonTask instance() {
		return new AsyncJsonTask();
	}

	public void setOutputStream(OutputStream outputStream) {
		this.outputStream = outputStream;
	}

	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	public void setPostType(String postType) {
		this.postType = postType;
	}

	@Override
	protected ActionResponse doInBackground(JSONObject... params) {
		JSONObject requestJsonObject = params[0];

		HttpResponse response = null;
		String responseStr = "";
		// Contants.ip is read when the task runs, not when it is created.
		String url = "http://" + Contants.ip + "/ServiceServlet";
		HttpPost request = new HttpPost(url);
		request.setHeader("Content-type", "application/x-www-form-urlencoded");
		// te_method carries the server operation name taken from funName, and te_version is fixed.
		request.setHeader("te_method", funName);
		request.setHeader("te_version", "v1.0");
		Log.d("AsyncJsonTask_Url", url + " " + funName);
		try {
			// 设置oa参数
			String oaString = "0";
			// The oa header is parameters.oa as text when it is present and not JSON null,
			// otherwise "0"; for example {"parameters":{"oa":5}} sends 5.
			JSONObject p = requestJsonObject.optJSONObject("parameters");
			if (p != null && !p.isNull("oa"))
				oaString = p.optString("oa");
			request.setHeader("oa", oaString);

			if ("uploadFile".equals(postType)) {
				// 上传文件：请求体为文件流
				request.setHeader("file_type", file_type);
				// A length of -1 marks the body length as unknown, so the stream is sent as it is
				// read.
				request.setEntity(new InputStreamEntity(inputStream, -1));
				request.setHeader("Accept", "application/json");
			} else {
				// Plain calls and downloads both send the request JSON as UTF-8 bytes; only the
				// Accept header differs.
				byte[] json = requestJsonObject.toString().getBytes(DEFAULT_ENCODING);
				Log.d("MAdaptorV2", "---request JSON:\n" + requestJsonObject.toString());
				request.setEntity(new ByteArrayEntity(json));
				if ("downloadFile".equals(postType))
					request.setHeader("Accept", "application/octet-stream");
				else
					request.setHeader("Accept", "application/json");
			}

			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpContext httpContext = new BasicHttpContext();
			// Reuses the shared cookie store when one exists, so the session continues across
			// tasks.
			if (null != ServerAdaptor.getCookieStore())
				httpContext.setAttribute(ClientContext.COOKIE_STORE,
						ServerAdaptor.getCookieStore());
			response = httpclient.execute(request, httpContext);

			// Any status other than 200 stops here with code -1 and the status appended to the
			// message, e.g. a 404 reply.
			if (response.getStatusLine().getStatusCode() != 200) {
				return new ActionResponse(-1, "Http请求响应失败"
						+ response.getStatusLine().getStatusCode(), null);
			}

			// The body is copied in 1 KB chunks into the caller's outputStream, which is flushed
			// and closed here; responseStr stays empty, so the data of the result becomes "".
			if ("downloadFile".equals(postType)) {
				// 下载文件：响应体写入输出流
				InputStream in = response.getEntity().getContent();
				byte[] buffer = new byte[1024];
				int temp;
				while ((temp = in.read(buffer)) != -1) {
					outputStream.write(buffer, 0, temp);
				}
				in.close();
				outputStream.flush();
				outputStream.close();
			} else {
				byte[] responseJson = EntityUtils.toByteArray(response.getEntity());
				responseStr = new String(responseJson, 0, responseJson.length,
						DEFAULT_ENCODING);
				Log.i("AsyncJsonTask", "responseStr:" + responseStr);
			}
			// The first completed call stores this client's cookie store for all later tasks.
			if (null == ServerAdaptor.getCookieStore())
				ServerAdaptor.setCookieStore(httpclient.getCookieStore());
		} catch (ClientProtocolException e) {
			Log.e("MAdaptorV2", "异步请求错误", e);
			return new ActionResponse(-1, "HTTP协议异常", null);
		} catch (IOException e) {
			Log.e("MAdaptorV2", "异步请求错误", e);
			return new ActionResponse(-1, "IO异常" + e.getMessage(), null);
		}

		// 取得消息码
		int code = 1;
		// Without a code header the code stays 1, so the listener receives onError.
		Header[] header = response.getHeaders("code");
		if (header.length > 0) {
			code = Integer.parseInt(header[0].getValue());
		}

		// 取得消息内容
		String message = "";
		header = response.getHeaders("message");
		if (header.length > 0) {
			message = header[0].getValue();
		}

		try {
			JSONObject oJson;
			// An empty body, as after a download, parses as an empty object.
			if (responseStr == null || responseStr.length() == 0) {
				oJson = new JSONObject();
			} else {
				oJson = new JSONObject(responseStr);
			}

			// Missing or JSON-null data gives an empty string rather than null.
			if (!oJson.isNull("data")) {
				return new ActionResponse(code, message, oJson.get("data"));
			} else {
				return new ActionResponse(code, message, "");
			}
		} catch (JSONException e) {
			return new ActionResponse(-1, "JSON转换异常", null);
		}
	}

	@Override
	protected void onPostExecute(ActionResponse result) {
		// 消息码为0时成功，其余（含网络异常-1）回调onError
		if (result.getCode() == 0) {
			listener.onSuccess(result);
		} else {
			listener.onError(result);
		}
	}
}
