package com.zendefen.common;

/**
 * 运行期共享的全局变量
 */
public class Constants {

	/**
	 * 登录后服务端返回的 auth_id
	 */
	public static String AUTH_ID;

	/**
	 * 用户名：auth_id 中 "_" 之前的部分
	 */
	public static String userName;

	/**
	 * 注册时填写的手机号
	 */
	public static String userPhone;

	/**
	 * 网络是否可用，由 NetWorkChangeReceiver 更新
	 */
	public static boolean network = true;

	/**
	 * 是否还可以加载下一页
	 */
	public static boolean loadfinish = true;
}
