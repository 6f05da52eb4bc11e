package com.dorlarix.lbs.m.entity;

/**
 * Detail request of one info upload, sent by InfoviewThread as form fields.
 */
public class InfoReq {

	/**
	 * 信息编号
	 */
	private String upid;
	/**
	 * 令牌
	 */
	private String token;

	public String getUpid() {
		return upid;
	}

	public void setUpid(String upid) {
		this.upid = upid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public String toString() {
		return "InfoReq [upid=" + upid + ", token=" + token + "]";
	}

}
