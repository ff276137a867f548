/*
 * Serializable user account record. The full constructor stores the profile fields it is given,
 * starts credit, login count and VIP level at "0", and sets both sync fields to "-1". The
 * no-argument constructor leaves every field null.
 */
package com.qt.model;

import java.io.Serializable;

/**
 * 用户信息模型
 */

public final class AccountInfo implements Serializable {

	/**
	 * uid
	 */
	private String uid;
	
	/**
	 * 昵称
	 */
	private String nickname;

	/**
	 * 邮箱
	 */
	private String email;

	/**
	 * 头像
	 */
	private String avatar;

	/**
	 * 地址
	 */
	private String address;

	/**
	 * 积分
	 */
	private String credit;

	/**
	 * 上次同步Id
	 */
	private String lastSyncId;
	
	/**
	 * The full constructor sets this to "-1", as it does lastSyncId.
	 */
	private String lastSyncStatus;

	
	/**
	 * 登录计数
	 */
	private String loginCount;

	/**
	 * 个性签名
	 */
	private String sign;
	
	/**
	 * 地区 
	 */
	private String region;
	
	/**
	 * 会员等级
	 */
	private String vipLevel;

	/**
	 * The version argument goes to the field declared below this constructor; sign and region are
	 * stored as given.
	 */
	public AccountInfo(String uid, String nickname, String email, String avatar, String address, 
			String sign, String region, String version) {
		this.uid = uid;
		this.nickname = nickname;
		this.email = email;
		this.avatar = avatar;
		this.address = address;
		this.credit = "0";
		this.lastSyncId = "-1";
		this.lastSyncStatus = "-1";
		this.loginCount = "0";
		this.sign = sign;
		this.region = region;
		this.vipLevel = "0";
		this.version = version;
	}

	/**
	 * 版本
	 */
	private String version;

	/**
	 * Leaves every field null, including the counters that the other constructor sets to defaults.
	 */
	public AccountInfo(){}
	public final String getVersion() {
		return version;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final String getVipLevel() {
		return vipLevel;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final String getAvatar() {
		return avatar;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getUid() {
		return uid;
	}

	public final void setSign(String sign) {
		this.sign = sign;
	}

	public final String getNickname() {
		return nickname;
	}

	public final String getEmail() {
		return email;
	}

	public final String getAddress() {
		return address;
	}

}
