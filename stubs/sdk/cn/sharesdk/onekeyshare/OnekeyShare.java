/*
 * Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare), which no registry serves.
 * Only the members the app calls exist. No share dialog is shown: show() records this
 * share in lastShown so that a test can read what was shared.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {
	/** The last share passed to show(). */
	public static OnekeyShare lastShown;

	public boolean disableSSO;
	public boolean dialogMode;
	public int notificationIcon;
	public String notificationTitle;
	public String title;
	public String titleUrl;
	public String text;
	public String imageUrl;
	public String url;
	public String comment;
	public String site;
	public String siteUrl;

	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	public void setDialogMode() {
		dialogMode = true;
	}

	public void setNotification(int icon, String title) {
		notificationIcon = icon;
		notificationTitle = title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void show(Context context) {
		lastShown = this;
	}
}
