package com.dorlarix.lbs.m.entity;

/**
 * Detail request of one attendance record, sent by CheckingviewThread as form fields.
 */
public class CheckingReq {

	/**
	 * 考勤编号
	 */
	private String cid;
	/**
	 * 令牌
	 */
	private String token;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public String toString() {
		return "CheckingReq [cid=" + cid + ", token=" + token + "]";
	}

}
