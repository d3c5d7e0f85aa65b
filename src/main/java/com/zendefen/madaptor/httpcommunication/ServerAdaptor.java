/*
 * Sends requests to a server's "/ServiceServlet" endpoint at the address held in Contants.ip,
 * through one shared ServerAdaptor that keeps the current Context and a static cookie store.
 * Asynchronous calls build a parameter map and hand it, as a JSONObject, to an AsyncJsonTask in
 * plain, download or upload mode. doActionSync, downloadConfigFileSync and validateJson post
 * directly with DefaultHttpClient. These three attach the stored cookies when present and capture
 * the client's cookie store only while none is stored. getInstance should be called first, because
 * it sets the context and reloads the server address from shared preferences.
 */
package com.zendefen.madaptor.httpcommunication;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import com.zendefen.gkjy.common.MAdaptorException;
import com.zendefen.madaptor.common.Contants;
import com.zendefen.madaptor.common.FileCacheManager;
import com.zendefen.madaptor.common.JsonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <p>
 * Title: MAdaptor
 * </p>
 * <p>
 * Description: MAdaptor服务器调用Adaptor的基类
 * </p>
 */
public class ServerAdaptor {

	/**
	 * Created lazily by getInstance and then returned to every later caller, so all callers share
	 * one instance and its fields.
	 */
	private static ServerAdaptor serverAdaptor = null;
	/**
	 * Static and replaced on every getInstance call, so requests use the Context of the most
	 * recent caller; downloadConfigFileSync casts it to Activity.
	 */
	private static Context context;
	// 配置文件标记
	public static String configTag = null;
	// 编码
	private static String DEFAULT_ENCODING = "UTF-8"; // 默认编码
	// cookie save
	private static CookieStore cookieStore = null;
	DESEncrypter _Des = new DESEncrypter();
	
	DES des=new DES("12345678");
	/**
	 * doActionSync replaces this with the m-adaptor-des-key response header, or resets it to
	 * DESEncrypter.strDefaultKey when that header is absent.
	 */
	String desKey = DESEncrypter.strDefaultKey;

	public static CookieStore getCookieStore() {
		return cookieStore;
	}

	/**
	 * Static setter, so a call made through the instance, as in serverAdaptor.setCookieStore(...),
	 * still writes the shared store.
	 */
	public static void setCookieStore(CookieStore cookieStore) {
		ServerAdaptor.cookieStore = cookieStore;
	}

	/**
	 * 获取ServerAdaptor的实例
	 * 
	 * @return ServerAdaptor对象
	 */
	public static ServerAdaptor getInstance(Context cont) {
		if (serverAdaptor == null) {
			serverAdaptor = new ServerAdaptor();
		}
		// Runs even when the instance already exists, so each caller's Context replaces the
		// previous one.
		serverAdaptor.context = cont;
		// Refreshes the server address on every call; when no address is saved, the current
		// Contants.ip is kept as the default.
		Contants.ip = cont.getSharedPreferences(Contants.SYSTEM_CONFIG_FILE, Context.MODE_PRIVATE).getString(Contants.SERVER_IP_ADDRESS, Contants.ip);
		return serverAdaptor;
	}

	/**
	 * 异步调用服务器的方法
	 * 
	 * @param viewInstance
	 *            view实例的标记id
	 * @param actionName
	 *            action名称
	 * @param parameters
	 *            参数对象，包含需要传递给服务器的参数内容
	 * @param listener
	 *            回调监听器
	 * @throws MAdaptorException
	 *             参数对象转换json异常
	 * 
	 */
	public void doAction(int viewInstance, String actionName,
			final Object parameters, final ServiceSyncListener listener)
			throws MAdaptorException {
		// The request body carries viewId, actionName and the JSON form of parameters, and is sent
		// under the function name "doAction".
		Map<String, Object> body = new HashMap<String, Object>();

		body.put("viewId", viewInstance);
		body.put("actionName", actionName);
		try {
			body.put("parameters", JsonUtil.object2Json(parameters));
		} catch (MAdaptorException e) {
			// Conversion fails here on the caller's thread, before any task is started, so the
			// caller gets the exception directly.
			throw new MAdaptorException("对象转换json异常", e);
		}

		sendAsyncJsonMessage("doAction", body, listener);

	}

	/**
	 * 异步调用服务器更新检查方法。
	 * 
	 * @param version 需要传递给更新任务的参数
	 * @param listener 回调监听器
	 */
	public void checkUpdateAsync(String version, final ServiceSyncListener listener) {
		// A new task is made per call; its listener and context must be set before execute.
		AsyncUpdateTask task = new AsyncUpdateTask();
		task.listener = listener;
		task.context = context;
		task.execute(version);
	}

	public void downloadApk(String url, final ServiceSyncListener asyncListener) {
		Log.i("test", "ServerAda--489-----url---->" + url);
		// Same pattern as checkUpdateAsync: a fresh task gets the listener and the current
		// context, then receives the URL as its argument.
		AsyncDownloadApkTask task = new AsyncDownloadApkTask();
		task.listener = asyncListener;
		task.context = context;
		task.execute(url);

	}

	/**
	 * 在新线程中同步调用服务器的方法，结果通过回调返回
	 * 
	 * @param viewInstance
	 *            view实例的标记id
	 * @param actionName
	 *            action名称
	 * @param parameters
	 *            参数对象，包含需要传递给服务器的参数内容
	 * @param listener
	 *            回调监听器
	 * 
	 */
	public void doActionSync(final int viewInstance, final String actionName,
			final Object parameters, final ServiceSyncListener listener)
			throws MAdaptorException {
		// All work runs on a new thread, so listener callbacks arrive on that thread, not the UI
		// thread. Each handled failure calls onError and returns; otherwise the thread ends with
		// onSuccess.
		new Thread() {
			public void run() {

				Map<String, Object> body = new HashMap<String, Object>();
				body.put("viewId", viewInstance);
				body.put("actionName", actionName);
				try {
					body.put("parameters", JsonUtil.object2Json(parameters));
				} catch (MAdaptorException e) {
					// Errors are reported through the listener because an exception thrown inside
					// run() cannot reach the caller of doActionSync.
					listener.onError(new ActionResponse(-1, "对象转换json异常", null));
					return;
				}

				JSONObject requestJsonObject = new JSONObject(body);

			
				
				HttpResponse response = null;
				String responseStr = "";
				// The value sent in the oa header stays "0" unless the parameters object carries
				// an oa entry.
				String oaString = "0";
				String url = Contants.ip;
				url = "http://" + url+ "/ServiceServlet";
				HttpPost request = new HttpPost(url);
				request.setHeader("Content-type",
						"application/x-www-form-urlencoded");
				request.setHeader("te_method", "doAction");
				request.setHeader("te_version", "v1.0");
				Log.d("doActionSync_Url", url);
				try {

					byte[] json = null;
					ByteArrayEntity entity = null;

					try {
						JSONObject p;
						// A missing or JSON-null parameters entry is treated as an empty object,
						// so oa stays "0". A JSONException here is reported as a json conversion
						// error.
						if (requestJsonObject.isNull("parameters"))
							p = new JSONObject("{}");
						else
							p = requestJsonObject.getJSONObject("parameters");

						if (p.isNull("oa"))
							oaString = "0";
						else
							oaString = p.getString("oa");

						// The whole request object, including viewId and actionName, is sent as
						// UTF-8 bytes in the body.
						json = requestJsonObject
								.toString()
								.getBytes(DEFAULT_ENCODING);
						entity = new ByteArrayEntity(json);
						Log.d("22", "before jiami----"
								+ requestJsonObject.toString());

					} catch (UnsupportedEncodingException e) {
						listener.onError(new ActionResponse(-1, "不支持的编码格式", null));
						return;
					} catch (JSONException e) {
						e.printStackTrace();
						listener.onError(new ActionResponse(-1, "json转换错误", null));
						return;
					}

					Log.d("MAdaptorV2",
							"---request JSON:\n"
									+ new String(json, DEFAULT_ENCODING));
					request.setEntity(entity);
					request.setHeader("Accept", "application/json");

					// 设置oa参数
					Log.d("AsycJsonTask", "oa:" + oaString);
					request.setHeader("oa", oaString);

					DefaultHttpClient httpclient = new DefaultHttpClient();
					HttpContext httpContext = new BasicHttpContext();
					// Reuses the session cookies captured by an earlier request, if any.
					if (null != getCookieStore())
						httpContext.setAttribute(ClientContext.COOKIE_STORE,
								getCookieStore());
					response = httpclient.execute(request, httpContext);

					// On any status other than 200 the body is not read and the listener gets code
					// -1.
					if (response.getStatusLine().getStatusCode() != 200) {
						listener.onError(new ActionResponse(-1, "Http请求响应失败", null));
						return;
					}

					byte[] responseJson = EntityUtils.toByteArray(response
							.getEntity());
					// Cookies are captured only when none are stored yet, so the first session's
					// store is kept for later calls.
					if (null == getCookieStore())
						serverAdaptor.setCookieStore(httpclient
								.getCookieStore());
					Log.d("MAdaptorV2",
							"response JSON:\n"
									+ new String(responseJson, 0,
											responseJson.length, DEFAULT_ENCODING));
					responseStr = new String(responseJson, 0,
							responseJson.length, DEFAULT_ENCODING);

					// 获取key值
					Header[] header = response.getHeaders("m-adaptor-des-key");
					// Only the first header value is used.
					if (header.length > 0) {
						desKey = header[0].getValue();
						Log.d("22", "key--------------" + desKey);
					} else {
						desKey = DESEncrypter.strDefaultKey;
					}

					Log.d("22", "responseStrMIWEN------" + responseStr);
					Log.i("AsyncJsonTask", "responseStr:" + responseStr);
				} catch (ClientProtocolException e) {
					// 请求失败时没有响应可供解析，直接回调错误
					listener.onError(new ActionResponse(-1, "HTTP协议异常", null));
					return;
				} catch (IOException e) {
					listener.onError(new ActionResponse(-1, "IO异常" + e.getMessage(), null));
					return;
				}

				// 取得消息码
				int code = 1;
				// The result code comes from the "code" response header, parsed with
				// Integer.parseInt, and stays 1 when the header is absent.
				Header[] header = response.getHeaders("code");
				if (header.length > 0) {
					code = Integer.parseInt(header[0].getValue());
					Log.d("22", "--------------" + code);
				}

				//取得消息内容
				String message = "";
				// The message comes from the first "message" header and stays empty when there is
				// none.
				header = response.getHeaders("message");
				if (header.length > 0) {
					message = header[0].getValue();
					Log.i("22", " message " + message);
				}

				ActionResponse oRet = null;

				try {
					JSONObject oJson;

					// An empty body becomes an empty object, so the response below gets "" as
					// data.
					if (responseStr == null || responseStr.length() == 0) {
						oJson = new JSONObject();
					} else {
						oJson = new JSONObject(responseStr);
					}

					// isNull is true for both a missing key and a JSON null, so either case yields
					// "" as data; any other value is passed on as is.
					if (!oJson.isNull("data")) {
						Object oData = oJson.get("data");

						if (oData == null) {
							oData = "";
						}

						// 构造返回用ActionResponse对象
						oRet = new ActionResponse(code, message, oData);
					} else {
						oRet = new ActionResponse(code, message, "");
					}

				} catch (JSONException e) {
					// An unparseable body is still delivered through onSuccess, not onError, with
					// code -1 and null data, so listeners must check the code.
					oRet = new ActionResponse(-1, "JSON转换异常", null);
				}

				

				listener.onSuccess(oRet);

			}
		}.start();

	}

	/**
	 * 获取服务器时间戳
	 * 
	 * @param listener
	 *            回调监听器
	 */
	public void getConfigTimeStamp(final ServiceSyncListener listener)

	{
		// Sends an empty parameter map; only the function name selects the server call.
		Map<String, Object> body = new HashMap<String, Object>();
		sendAsyncJsonMessage("getConfigTimeStamp", body, listener);
	}

	/**
	 * 预览文件
	 * 
	 * @param parameters
	 *            包含需要传递给服务器的参数内容
	 * @param outstream
	 *            输出流
	 * @param listener
	 *            回调监听器
	 */
	public void previewFile(final Map<String, Object> parameters,
			final OutputStream outstream, final ServiceSyncListener listener){
		// Uses download mode, so the task writes the response into outstream.
		sendAsyncDownloadJsonMessage("previewFile", parameters, outstream,
				listener);
	}

	/**
	 * 预览文件的指定页，已缓存时直接返回缓存文件路径
	 * 
	 * @param viewInstance
	 *            view实例的标记id
	 * @param url
	 *            文件下载地址
	 * @param page
	 *            页码
	 * @param listener
	 *            回调监听器
	 */
	public void previewFile(int viewInstance, String url, final int page,
			final ServiceSyncListener listener){
		// The url is used as a directory name under a relative sdcard path. For example, url "a/b"
		// with page 3 gives sdcard/previewFile/a/b/3.jpg.
		String name = "sdcard/previewFile/" + url;
		final File file = new File(name + "/" + page + ".jpg");
		// On a cache hit, onSuccess is called at once on the caller's thread with code 0 and the
		// file path, and no request is made.
		if (file.exists()) {
			ActionResponse oRet = new ActionResponse(0, "", name + "/" + page
					+ ".jpg");
			listener.onSuccess(oRet);
		} else {

			Map<String, Object> body = new HashMap<String, Object>();
			body.put("viewId", viewInstance);
			body.put("url", url);
			body.put("page", page);

			// Wraps the caller's listener so that the returned data is cached to the file before
			// the caller is notified.
			sendAsyncJsonMessage("previewFile", body, new ServiceSyncListener() {

				@Override
				public void onSuccess(ActionResponse response) {
					try {
						Object data = response.getData();

						String message = response.getMessage();
						OutputStream os;
						// Creates the missing cache directories before the file is opened.
						file.getParentFile().mkdirs();
						os = new FileOutputStream(file);
						// The file holds a Java object stream of the response data, so readers
						// must use ObjectInputStream rather than treat it as raw image bytes.
						ObjectOutputStream out = new ObjectOutputStream(os);
						out.writeObject(data);
						os.flush();
						os.close();
						out.flush();
						out.close();
						ActionResponse oRet = new ActionResponse(0, message,
								file.getPath());
						listener.onSuccess(oRet);
					} catch (Exception e) {
						// Any failure while writing the cache is reported with code 1 and an empty
						// message and data.
						listener.onError(new ActionResponse(1,"",""));
						e.printStackTrace();
					}
				}

				@Override
				public void onError(ActionResponse error) {
					// Server errors are passed through unchanged.
					listener.onError(error);
				}

			});

		}
	}

	/**
	 * 下载配置文件
	 * 
	 * @param outstream
	 *            输出流
	 * @param configfile
	 *            配置文件名
	 * @param listener
	 *            回调监听器
	 */
	public void downloadConfigFile(final OutputStream outstream,
			final String configfile, final ServiceSyncListener listener) {

		// Without a config tag, fixed attributes are sent: type Android, version 2.3, 320x480, and
		// the literal string "DPI". With a tag, only config_tag is sent.
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("file", configfile);
		if (null == configTag) {

			Map<String, Object> attr = new HashMap<String, Object>();
			attr.put("type", "Android");
			attr.put("version", "2.3");
			attr.put("width", 320);
			attr.put("height", 480);
			attr.put("dpi", "DPI");

			// Nested as a JSONObject, so it serializes as an object inside the request body.
			body.put("mobile_attributes", new JSONObject(attr));
		} else {

			body.put("config_tag", configTag);
		}

		sendAsyncDownloadJsonMessage("downloadConfigFile", body, outstream,
				listener);
	}

	/**
	 * 上传文件
	 * 
	 * @param file_type
	 *            文件类型
	 * @param in
	 *            输入流
	 * @param listener
	 *            回调监听器
	 */
public void uploadFile(String file_type,final  InputStream in, final ServiceSyncListener listener) {
		
	 // Upload mode with the given file type and an empty parameter map; the task reads the content
	 // from in.
	 sendAsyncUploadJsonMessage("uploadFile",file_type,  new HashMap<String, Object>(), 
				in, listener);
}
	
public void uploadMServerFile( final  InputStream in, final ServiceSyncListener listener) {
		
	 // The same upload path with an empty file type.
	 sendAsyncUploadJsonMessage("uploadMServerFile","",  new HashMap<String, Object>(), 
				in, listener);
}


	/**
	 * 下载文件
	 * 
	 * @param viewInstance
	 *            view实例的标记id
	 * @param outstream
	 *            输出流
	 * @param url
	 *            文件下载地址
	 * @param listener
	 *            回调监听器
	 */

	public void downloadFile(int viewInstance, final OutputStream outstream,
			final String url, final ServiceSyncListener listener) {

		// The body carries viewId and url; the task writes the downloaded content into outstream.
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("viewId", viewInstance);
		body.put("url", url);

		sendAsyncDownloadJsonMessage("downloadFile", body, outstream, listener);

	}

	/**
	 * 同步阻塞方式，下载配置文件
	 * 
	 * @param configFile
	 *            文件名
	 * @throws MAdaptorException
	 *             调用服务器或网络传输异常
	 */
	public void downloadConfigFileSync(String configFile)
			throws MAdaptorException {

		Log.i("222", "configFile:" + configFile);

		// The cache stream for configFile is opened before the request and is closed only on the
		// success path below.
		OutputStream outstream = FileCacheManager.wirteCacheFile(context,
				configFile);

		Map<String, Object> body = new HashMap<String, Object>();
		body.put("file", configFile);
		// Both branches send mobile_attributes with the screen's real densityDpi; the tag branch
		// also adds config_tag. The context must be an Activity for this cast.
		if (null == configTag) {
			DisplayMetrics metric = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(metric);
			int dpi = metric.densityDpi;

			Map<String, Object> attr = new HashMap<String, Object>();
			attr.put("type", "Android");
			attr.put("version", "2.3");
			attr.put("width", 320);
			attr.put("height", 480);
			attr.put("dpi", dpi);

			body.put("mobile_attributes", JsonUtil.object2Json(attr));
		} else {

			body.put("config_tag", configTag);

			DisplayMetrics metric = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(metric);
			int dpi = metric.densityDpi;

			Map<String, Object> attr = new HashMap<String, Object>();
			attr.put("type", "Android");
			attr.put("version", "2.3");
			attr.put("width", 320);
			attr.put("height", 480);
			attr.put("dpi", dpi);

			body.put("mobile_attributes", JsonUtil.object2Json(attr));
		}

		JSONObject requestJsonObject = new JSONObject(body);

		// For this call the address and path are joined before the scheme is added; the result is
		// the same URL form as in doActionSync.
		String serverUrl = Contants.ip + "/ServiceServlet";
		Log.d("serverUrl-----", serverUrl);
		String url = "http://" + serverUrl;
		HttpPost request = new HttpPost(url);
		Log.i("URL", url);
		request.setHeader("Content-type",
				"application/x-www-form-urlencoded");
		request.setHeader("te_method", "downloadConfigFile");
		request.setHeader("te_version", "v1.0");
		// These fixed headers turn compression and encryption off and set oa to 1.
		request.setHeader("compress_mode", "false");
		request.setHeader("oa", "1");
		request.setHeader("encrypt_mode", "false");

		try {

			byte[] json;
			ByteArrayEntity entity;
			try {
				json = requestJsonObject.toString().getBytes("UTF-8");
				entity = new ByteArrayEntity(json);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				throw new MAdaptorException("不支持的编码格式", e);
			}
			Log.d("MAdaptorV2", "request JSON:\n" + new String(json, "UTF-8"));
			request.setEntity(entity);
			// Asks for raw bytes, because the body is copied as is into the cache file.
			request.setHeader("Accept", "application/octet-stream");

			DefaultHttpClient httpclient = new DefaultHttpClient();

			HttpContext httpContext = new BasicHttpContext();
			if (null != getCookieStore())
				httpContext.setAttribute(ClientContext.COOKIE_STORE,
						getCookieStore());
			HttpResponse response = httpclient.execute(request, httpContext);

			// A status other than 200 is thrown with the status code appended to the message.
			if (response.getStatusLine().getStatusCode() != 200) {

				throw new MAdaptorException("Http请求响应失败"
						+ response.getStatusLine().getStatusCode());
			}
			Log.i("down----", "22222222222");

			// The stored tag changes what later downloadConfigFile calls send.
			Header[] header = response.getHeaders("config_tag");
			if (header.length > 0) {

				configTag = header[0].getValue();
			}
			InputStream inputStream = response.getEntity().getContent();

			// Copies in 1024-byte chunks until read returns -1, writing only the bytes actually
			// read each time.
			byte[] buffer = new byte[1024];
			int temp;
			while ((temp = inputStream.read(buffer)) != -1) {
				outstream.write(buffer, 0, temp);
			}

			// Cookies are captured only when none are stored yet, as in doActionSync.
			if (null == getCookieStore())
				serverAdaptor.setCookieStore(httpclient.getCookieStore());

			Log.i("down----", "1111111111111");
			inputStream.close();
			// outstream is flushed and closed here, so the cached file is complete once this
			// method returns without an exception.
			if (null != outstream) {
				outstream.flush();
				outstream.close();
			}
			Log.i("down----", "33333333333333");

		} catch (ClientProtocolException e) {
			Log.e("MAdaptorV2", "异步下载错误", e);
			throw new MAdaptorException("HTTP协议异常", e);
		} catch (IOException e) {
			Log.e("MAdaptorV2", "异步下载错误", e);
			throw new MAdaptorException("IO异常" + e.getMessage(), e);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new MAdaptorException("服务器处理异常", e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new MAdaptorException("服务器请求或响应失败", e);

		}
		Log.i("down----", "DownLoad success");

	}

	/**
	 * 校验json数据，返回服务器的校验结果
	 * 
	 * @param jsType
	 *            校验类型
	 * @param template_name
	 *            模板名称
	 * @param requestJsonObject
	 *            请求的json数据
	 * @return 校验结果
	 * @throws MAdaptorException
	 *             调用服务器或网络传输异常
	 */

	public String validateJson(String jsType, String template_name,
			String requestJsonObject) throws MAdaptorException {
		// 校验交易请求JSON

		
		String serverUrl = Contants.ip;
		Log.d("serverUrl-----", serverUrl);
		// Unlike the other calls, this one posts to the /zyt/ServiceServlet path.
		String url = "http://" + serverUrl + "/zyt/ServiceServlet";
		Log.i("URL", url + "");
		HttpPost request = new HttpPost(url);
		Log.i("URL", url);
		request.setHeader("Content-type",
				"application/x-www-form-urlencoded");
		request.setHeader("te_method", "validateJson");
		request.setHeader("te_version", "v1.0");
		request.setHeader("compress_mode", "false");

		request.setHeader("encrypt_mode", "false");

		// The template name and check type travel as headers; the JSON text to check is sent as
		// the body.
		request.setHeader("template", template_name);
		request.setHeader("type", jsType);

		try {

			byte[] json;
			ByteArrayEntity body;
			try {
				json = requestJsonObject.toString().getBytes("UTF-8");
				body = new ByteArrayEntity(json);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				throw new MAdaptorException("不支持的编码格式", e);
			}
			Log.d("MAdaptorV2",
					"---request JSON:\n" + new String(json, "UTF-8"));
			request.setEntity(body);
			request.setHeader("Accept", "application/json");

			DefaultHttpClient httpclient = new DefaultHttpClient();

			HttpContext httpContext = new BasicHttpContext();
			if (null != getCookieStore())
				httpContext.setAttribute(ClientContext.COOKIE_STORE,
						getCookieStore());

			HttpResponse response = httpclient.execute(request, httpContext);
			if (response.getStatusLine().getStatusCode() != 200) {

				throw new MAdaptorException("Http请求响应失败ss"
						+ response.getStatusLine().getStatusCode());
			}
			// Cookies are captured only when none are stored yet, as in the other direct calls.
			byte[] responseJson = EntityUtils.toByteArray(response.getEntity());
			if (null == getCookieStore())
				serverAdaptor.setCookieStore(httpclient.getCookieStore());
			Log.d("MAdaptorV2",
					"response JSON:\n"
							+ new String(responseJson, 0,
									responseJson.length, "UTF-8"));
			String responseStr = new String(responseJson, 0,
					responseJson.length, "UTF-8");
			Log.i("AsyncJsonTask", "responseStr:" + responseStr);
			// Returns the raw response text without parsing; the caller interprets the check
			// result.
			return responseStr;

		} catch (ClientProtocolException e) {

			throw new MAdaptorException("HTTP", e);
		} catch (IOException e) {

			throw new MAdaptorException("IO\ufffd\ucce3" + e.getMessage(), e);
		}

	}

	/**
	 * Wraps the map in a JSONObject, gets a task from AsyncJsonTask.instance(), and sets funName,
	 * listener and context before execute, so the task sees them when it runs.
	 */
	private void sendAsyncJsonMessage(String funName,
			Map<String, Object> params, final ServiceSyncListener listener) {
		JSONObject oHttpJson = new JSONObject(params);

		AsyncJsonTask task = AsyncJsonTask.instance();
		task.funName = funName;
		task.listener = listener;
		task.context = this.context;
		task.execute(oHttpJson);
	}

	private void sendAsyncDownloadJsonMessage(String funName,
			Map<String, Object> params, final OutputStream outstream,
			final ServiceSyncListener listener) {
		JSONObject oHttpJson = new JSONObject(params);

		AsyncJsonTask task = AsyncJsonTask.instance();
		task.funName = funName;
		task.listener = listener;
		task.context = this.context;
		task.setOutputStream(outstream);
		// Download mode writes the response into the given output stream instead of parsing it as
		// JSON.
		task.setPostType("downloadFile");
		task.execute(oHttpJson);
	}

	private void sendAsyncUploadJsonMessage(String funName,String file_type,
			Map<String, Object> params,final InputStream in, 
			final ServiceSyncListener listener) {
		JSONObject oHttpJson = new JSONObject(params);

		AsyncJsonTask task = AsyncJsonTask.instance();
		task.funName = funName;
		task.listener = listener;
		task.context = this.context;
		task.file_type=file_type;
		task.setInputStream(in);
		// Upload mode sends the content of the input stream and passes file_type to the task.
		task.setPostType("uploadFile");
		task.execute(oHttpJson);
	}
}
