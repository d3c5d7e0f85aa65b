/*
 * Profile of the signed-in user: string fields for identity, contact details, school and location,
 * plus a numeric account balance in sum. Every field has a setter, but sum is the only one with a
 * getter.
 */
package com.zendefen.user.bean;

/**
 * 用户资料
 */
public class UserInfo {

	private String username;
	private String sex;
	private String mobile;
	private String email;
	private String headImg;
	private String nickname;
	private String shareId;
	private String school;
	private String clazz;
	private String usedApp;
	private String gps;
	private String addr;
	private double sum;// 账户余额
	private String grade;

	public UserInfo() {
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setShareId(String shareId) {
		this.shareId = shareId;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}

	public void setUsedApp(String usedApp) {
		this.usedApp = usedApp;
	}

	public void setGps(String gps) {
		this.gps = gps;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public double getSum() {
		return sum;
	}

	public void setSum(double sum) {
		this.sum = sum;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}
}
