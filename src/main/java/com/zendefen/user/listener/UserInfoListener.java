/*
 * Declares one callback that receives a loaded UserInfo and returns a UserInfo.
 */
package com.zendefen.user.listener;

import com.zendefen.user.bean.UserInfo;

public interface UserInfoListener {
	/**
	 * 数据加载结束，返回用户信息
	 */
	public UserInfo getUserInfo(UserInfo userinfo);
}
