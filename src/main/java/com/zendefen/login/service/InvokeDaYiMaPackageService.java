/*
 * Opens another app from this one. launchApp asks the package manager for that package's launch
 * intent. If none exists, it opens a download web page in a viewer. If one exists, it starts the
 * package's splash activity by explicit component. Both paths add FLAG_ACTIVITY_NEW_TASK because
 * the stored Context may not be an Activity.
 */
package com.zendefen.login.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class InvokeDaYiMaPackageService {
	private Context context;
	public InvokeDaYiMaPackageService(Context context) {
		this.context = context;
	}
	/**
	 * 启动服务
	 */
	public void launchApp() {
        Intent intent= context.getPackageManager().getLaunchIntentForPackage("com.xywy.dayima");
        if(intent == null){//说明没有安装，此时跳转到大姨妈官网页面，下载安装
			Uri uri = Uri.parse("http://app.xywy.com/simida");
        	Intent it = new Intent(Intent.ACTION_VIEW,uri);
        	it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	context.startActivity(it);
        }else{
    		invokePackageDaYiMa();
        }
	}
	
    private  void invokePackageDaYiMa() { 
		String packageName = "com.xywy.dayima";
        ComponentName componetName = new ComponentName(packageName,"com.xywy.dayima.activitys.SplashActivity"); 
        
        try { 
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(componetName); 
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) { 
            e.printStackTrace(); 
        } 
    } 
}
