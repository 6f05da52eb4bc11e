/*
 * Holds one info upload row as Gson fills it inside an InfolistResp. Gson matches each field to
 * the JSON key of the same name, so renaming a field leaves it null.
 */
package com.dorlarix.lbs.m.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One row of the info upload list; upid opens the detail.
 */
public class InfolistBean implements Serializable {

	/**
	 * Changing this value makes rows serialized under the old value fail to read back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 信息ID
	 */
	@Expose
	private String upid;
	/**
	 * 信息标题
	 */
	@Expose
	private String title;
	/**
	 * 上报人姓名
	 */
	@Expose
	private String p_name;
	/**
	 * 上报时间
	 */
	@Expose
	private String date;

	public String getUpid() {
		return upid;
	}

	public void setUpid(String upid) {
		this.upid = upid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getP_name() {
		return p_name;
	}

	public void setP_name(String p_name) {
		this.p_name = p_name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

}
