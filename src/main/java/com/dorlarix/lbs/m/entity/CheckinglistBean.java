/*
 * Holds one attendance row as Gson fills it inside a CheckinglistResp. Gson matches each field to
 * the JSON key of the same name, so a renamed field stays null. Every value is kept as a String,
 * so the type and status codes must be compared as text.
 */
package com.dorlarix.lbs.m.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One row of the attendance list; cid opens the detail.
 */
public class CheckinglistBean implements Serializable {

	/**
	 * Keeps the serialized form stable, so a row written out earlier still reads back after
	 * compatible changes to this class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 考勤ID
	 */
	@Expose
	private String cid;
	/**
	 * 打卡人姓名
	 */
	@Expose
	private String p_name;
	/**
	 * 打卡时间
	 */
	@Expose
	private String cdate;
	/**
	 * 打卡类型，见 Contant.CHECKING_TYPE
	 */
	@Expose
	private String ctype;
	/**
	 * 考勤状态，见 Contant.CHECKING_STATUS
	 */
	@Expose
	private String cstatus;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getP_name() {
		return p_name;
	}

	public void setP_name(String p_name) {
		this.p_name = p_name;
	}

	public String getCdate() {
		return cdate;
	}

	public void setCdate(String cdate) {
		this.cdate = cdate;
	}

	public String getCtype() {
		return ctype;
	}

	public void setCtype(String ctype) {
		this.ctype = ctype;
	}

	public String getCstatus() {
		return cstatus;
	}

	public void setCstatus(String cstatus) {
		this.cstatus = cstatus;
	}

}
