/*
 * Holds the fields of a paged attendance-list query: company id, account, filter text, token, page
 * and page size. toString prints every field, the token included.
 */
package com.dorlarix.lbs.m.entity;

/**
 * Paged query of attendance records, sent by CheckinglistThread as form fields.
 */
public class CheckinglistReq {

	/**
	 * 企业编号
	 */
	private String e_id;
	/**
	 * 员工账号
	 */
	private String account;
	/**
	 * 查询参数，空串表示不过滤
	 */
	private String queryparam;
	/**
	 * 令牌
	 */
	private String token;
	/**
	 * 当前页数
	 */
	private int page;
	/**
	 * 每页条数
	 */
	private int number;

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

	public String getQueryparam() {
		return queryparam;
	}

	public void setQueryparam(String queryparam) {
		this.queryparam = queryparam;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getPage() {
		return page;
	}

	/**
	 * Stored as given, with no range check; values of zero or below are not rejected here.
	 */
	public void setPage(int page) {
		this.page = page;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	@Override
	public String toString() {
		return "CheckinglistReq [e_id=" + e_id + ", account=" + account + ", queryparam="
				+ queryparam + ", token=" + token + ", page=" + page + ", number=" + number
				+ "]";
	}

}
