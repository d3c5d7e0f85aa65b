/*
 * Sends one SMS request off the main thread. send wraps a mobile number and content in an Sms and
 * starts this task. doInBackground appends the Sms's string form as the query of a fixed endpoint
 * and fetches it through sendGet, and onPostExecute only logs the reply. sendGet and sendPost are
 * static helpers that return the response body with its lines joined, or an empty string when the
 * request fails before any line is read.
 */
package com.zendefen.common.sms;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;

/**
 * 带异步消息发送功能的线程
 */
public class QxtSMSAsyncTask extends AsyncTask<Sms, Void, String> {
	
	private final static String TAG = "SMSAsyncTask";
	
	/**
	 * Endpoint that doInBackground passes to sendGet; sendGet adds the query string after a "?".
	 */
	private static final String url = "http://203.0.113.15/sms/http/sendmessage";
	
	/**
	 * Charset used to turn the Sms text into bytes before a String is rebuilt from them.
	 */
	private static String DEFAULT_ENCODING = "UTF-8";
	
	/**
	 * 短信发送服务
	 * 
	 * @param mobile
	 *            手机号
	 * @param content
	 *            短信内容
	 */
	public static void send(String mobile, String content) {
		Sms sms = new Sms(mobile, content);
		QxtSMSAsyncTask task = new QxtSMSAsyncTask();
		// A task instance can be executed only once, so each call builds a new one; AsyncTask runs
		// doInBackground on a worker thread and onPostExecute on the UI thread.
		task.execute(sms);
	}

	@Override
	protected String doInBackground(Sms... params) {
		String response = null;
		try {
			HttpPost httppost = new HttpPost(url);
			httppost.setHeader("Content-type", "application/x-www-form-urlencoded");
			// Only the first Sms is read; calling execute with no argument throws
			// ArrayIndexOutOfBoundsException here, which the catch logs, and null is returned.
			byte[] bt = params[0].toString().getBytes(DEFAULT_ENCODING);
			String param = new String(bt);
			response = QxtSMSAsyncTask.sendGet(url, param);
		} catch (Exception e) {
			// Any failure leaves response null, so onPostExecute logs "null" as the count.
			Log.e(TAG, e.getMessage(), e);
		}
		return response;
    }
	
	/**
	 * 消息返回回调函数
	 * 
	 * @param result 返回信息
	 */
	@Override
	protected void onPostExecute(String result) {
      Log.i(TAG, "成功了数"+result);   
    }
	//向指定URL发送GET方法的请求
    public static String sendGet(String url, String param) {
        String result = "";
        BufferedReader in = null;
        try {
            // The param is appended unchanged, so it must already be in query-string form; nothing
            // is URL-encoded here.
            String urlNameString = url + "?" + param;
            Log.i(TAG, "msg:"+urlNameString); 
            URL realUrl = new URL(urlNameString);
            // 打开和URL之间的连接
            URLConnection connection = realUrl.openConnection();
            // 设置通用的请求属性
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            // 建立实际的连接
            connection.connect();
            // 获取所有响应头字段
            Map<String, List<String>> map = connection.getHeaderFields();
            // 遍历所有的响应头字段
            for (String key : map.keySet()) {
                // Response headers are only printed to standard output and are not kept or
                // returned.
                System.out.println(key + "--->" + map.get(key));
            }
            // 定义 BufferedReader输入流来读取URL的响应
            in = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                // Lines are joined with no separator, so a body of "a\nb" comes back as "ab".
                result += line;
            }
        } catch (Exception e) {
            // Whatever was read before the failure is still returned: "" if the connection failed,
            // or a partial body if reading broke midway.
            System.out.println("发送GET请求出现异常！" + e);
            e.printStackTrace();
        }
        // 使用finally块来关闭输入流
        finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // Never null; an empty string can mean either a failure or an empty body.
        return result;
    }
	//向指定 URL 发送POST方法的请求
    public static String sendPost(String url, String param) {
    	// Unlike sendGet, the param goes in the request body, and the url is used without a query
    	// string.
    	Log.i(TAG, "param:"+param);
        PrintWriter out = null;
        BufferedReader in = null;
        String result = "";
        try {
            URL realUrl = new URL(url);
            // 打开和URL之间的连接
            URLConnection conn = realUrl.openConnection();
            // 设置通用的请求属性
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            // 发送POST请求必须设置如下两行
            conn.setDoOutput(true);
            // setDoOutput(true) has to come before getOutputStream, or the connection refuses to
            // give an output stream.
            conn.setDoInput(true);
            // 获取URLConnection对象对应的输出流
            out = new PrintWriter(conn.getOutputStream());
            // 发送请求参数
            out.print(param);
            // flush输出流的缓冲
            out.flush();
            // 定义BufferedReader输入流来读取URL的响应
            in = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            System.out.println("发送 POST 请求出现异常！" + e);
            e.printStackTrace();
        }
        //使用finally块来关闭输出流、输入流
        finally{
            // Both streams are closed here whether the request succeeded or not; the output stream
            // is closed first.
            try{
                if(out!=null){
                    out.close();
                }
                if(in!=null){
                    in.close();
                }
            }
            catch(IOException ex){
                ex.printStackTrace();
            }
        }
        // As in sendGet, the result is never null and the body's line breaks are dropped.
        return result;
    }
}
