/*
 * Finishes every subclass activity when it resumes while SysUtil.EXIT_APPLICATION equals 3.
 */
package com.zendefen.gkjy.common;

import android.app.Activity;

public abstract class BaseActivity extends Activity {

	private static final String TAG = "BaseActivity";

	/**
	 * 重写onResume，如果退出程序标识设置为3，则finish()
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (SysUtil.EXIT_APPLICATION == 3) {

			finish();
		}
	}

}
