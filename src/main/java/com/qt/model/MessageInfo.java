/*
 * Mutable holder for one SMS item's state: title, kind, recipient, body, number, counts, flag,
 * send time, remark and state, each behind a plain getter or setter. Numeric fields start at 0 and
 * strings at null; only enabled has an initializer.
 */
package com.qt.model;

public final class MessageInfo {				//每个短信项的状态类
	
	private String title;
	private int kind;
	private String recipient;
	
	public final String getTitle() {
		return title;
	}
	public final void setFlag(int flag) {
		this.flag = flag;
	}
	public final void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}
	public final void setTitle(String title) {
		this.title = title;
	}
	public final String getRecipient() {
		return recipient;
	}
	public final void setKind(int kind) {
		this.kind = kind;
	}
	public final void setBody(String body) {
		this.body = body;
	}
	public final Boolean getEnabled() {
		return enabled;
	}
	public final void setTotal(int total) {
		this.total = total;
	}
	public final void setNumber(String number) {
		this.number = number;
	}
	public final int getFlag() {
		return flag;
	}
	public final void setState(int state) {
		this.state = state;
	}
	public final void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
	public final int getKind() {
		return kind;
	}
	private String body;
	private String number;
	private int total;
	private int flag;		// 发送标识
	/**
	 * retryCount and state stay 0 until their setters are called.
	 */
	private int retryCount;
	private String sendTime;
	private String remark;
	private int state;
	
	/**
	 * A boxed Boolean set to false, so getEnabled returns false rather than null until setEnabled
	 * runs; setEnabled(null) would make it null.
	 */
	private Boolean enabled = false;
	
	public final void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
	public final void setRemark(String remark) {
		this.remark = remark;
	}
	public final String getBody() {
		return body;
	}
	public final int getTotal() {
		return total;
	}
	public final String getNumber() {
		return number;
	}
	public final String getSendTime() {
		return sendTime;
	}
	public final int getState() {
		return state;
	}
	public final int getRetryCount() {
		return retryCount;
	}
	public final String getRemark() {
		return remark;
	}
	

	
}
