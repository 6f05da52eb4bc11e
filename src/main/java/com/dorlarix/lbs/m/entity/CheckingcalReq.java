package com.dorlarix.lbs.m.entity;

/**
 * Attendance of a date range (the calendar sends one day as both dates), sent by CheckingcalThread.
 */
public class CheckingcalReq {

	/**
	 * 企业编号
	 */
	private String e_id;
	/**
	 * 员工账号
	 */
	private String account;
	/**
	 * 令牌
	 */
	private String token;
	/**
	 * 考勤起始日期 yyyy-MM-dd
	 */
	private String date1;
	/**
	 * 考勤结束日期 yyyy-MM-dd
	 */
	private String date2;

	public String getE_id() {
		return e_id;
	}

	public void setE_id(String e_id) {
		this.e_id = e_id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getDate1() {
		return date1;
	}

	public void setDate1(String date1) {
		this.date1 = date1;
	}

	public String getDate2() {
		return date2;
	}

	public void setDate2(String date2) {
		this.date2 = date2;
	}

	@Override
	public String toString() {
		return "CheckingcalReq [e_id=" + e_id + ", account=" + account + ", token=" + token
				+ ", date1=" + date1 + ", date2=" + date2 + "]";
	}

}
