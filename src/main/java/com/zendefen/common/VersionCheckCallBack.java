package com.zendefen.common;

/**
 * Called with false when no update is needed; when an update is found the upgrade page opens
 * instead.
 */
public interface VersionCheckCallBack {
	/**
	 * 回调方法
	 * 
	 * @param isUpdate
	 *            是否需要更新
	 */
	public void callBack(boolean isUpdate);
}
