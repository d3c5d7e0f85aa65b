/*
 * Opens the share screen through SysUtil.showShare with the activity the listener was built with;
 * the tapped view is not used.
 */
package com.zendefen.music.listener;

import android.app.Activity;
import android.view.View;

import com.zendefen.gkjy.common.SysUtil;

public class ShareButtonOnclickListener implements View.OnClickListener {
	private Activity context;

	public ShareButtonOnclickListener(Activity context) {
		this.context = context;
	}

	// 分享
	@Override
	public void onClick(View v) {
		SysUtil.showShare(context);
	}
}
