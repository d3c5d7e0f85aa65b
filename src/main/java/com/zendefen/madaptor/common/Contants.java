/*
 * Holds app-wide constants: charset, configuration file and directory names, template markers,
 * broadcast action strings, default font settings and a debug id. The class is abstract and
 * declares only static members, so it is used through its name, never instantiated. A few fields
 * are not final and act as shared process-wide state.
 */
package com.zendefen.madaptor.common;

import android.graphics.Color;
import android.graphics.Typeface;

public abstract class Contants {
    /**编码*/
    public static final String CHARSET = "UTF-8";
    /**设备imei **/
    public static final String strImei = "";
    /**加密密钥*/
    public final static  String DES_KEY = "CHANGEME";
    /**RPC服务器配置文件所在路径*/
    public final static String CONFIG_DIR = "config/";
    /** 图片路径 */
    public final static String CONFIG_IMAGE = "image/";
    /** 系统配置文件 */
    public final static String SYSTEM_CONFIG_FILE = "system_settings";
    /**页面脚本代码注入路径*/
    public final static String INJECTION_HTML_JS_VAR = "$[my_js]";
    /**服务器配置IP地址*/
    public final static String SERVER_IP_ADDRESS = "server_ip_address";
    /**服务器映射路径*/
    public final static String JURISDICTION_IP = "127.0.0.1";
    /**系统模板配置文件名*/
    public static final String SYS_TEMPLATE_MAPING_XML = "system_template.xml";
    /**系统入口脚本文件名*/
    public static final String SYS_ENTRY_JS = "main.js";
    /** 子模板单元 开始标签 */
    public static final String SUB_TEMPLATE_NAME_START = "/*<template>";
    /** 子模板单元 结束标签 */
    public static final String SUB_TEMPLATE_NAME_END = "</template>*/";
    /**js模板*/
    public static final String SYS_TEMPLATE_HTML = "javascriptTemplate.html";
    /**退出系统*/
    public static final String EXIT_SYSTEM = "com.zyt.exit.system";
    /**下载图片通知*/
    public static final String NOTICE_DOWNLOAD_IMG_ACTION = "notice_download_img";
    /**开启或关闭debug调试*/
    public static final int SYS_DEBUG_ID = 33369;


    /**
     * 判断短时间内是否重复添加数据，如果不重复，则可以进入后继操作
     * 否则，提示用户重新再试
     */
    public static int SEP_TIME = 15;
    
    /**
     * userName, userId, token, url and ip are plain mutable statics: any class can overwrite them,
     * every reader sees the latest value, and nothing synchronizes access.
     */
    public static String userName = "";
    
    public static String userId = "admin";
    
    public static String token = "";
    
    public static String url = "";
    
    public static String ip = "www.portal.example";
    
	/**
	 * HEIGHT is also mutable, unlike the final font defaults below.
	 */
	public static float HEIGHT = 9.0f;
    /** 默认字体样式 */
    public static final int DEF_FONT_STYLE = Typeface.NORMAL;
    /** 默认字体颜色 */
    public static final int DEF_FONT_COLR = Color.BLACK;
    /** 默认字体大小 */
    public static final float DEF_FONT_SIZE = 22.0f;

 
}
