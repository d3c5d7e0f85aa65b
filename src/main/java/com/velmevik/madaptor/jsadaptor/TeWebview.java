/*
 * Holds an Activity so other code can close it by calling finish().
 */
package com.velmevik.madaptor.jsadaptor;

import android.app.Activity;

public class TeWebview {
	private Activity context ;
	public TeWebview(Activity context){
		this.context = context ;
	}
	public void finish(){
		context.finish();
	}
}
