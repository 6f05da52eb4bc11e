/*
 * Holds one plan row as Gson fills it inside a PlanlistResp. Gson matches each field to the JSON
 * key of the same name, so a renamed field stays null. Status is kept as text, so it must be
 * compared as a string such as "3".
 */
package com.dorlarix.lbs.m.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One row of the plan list; planid opens the detail.
 */
public class PlanlistBean implements Serializable {

	/**
	 * Changing this value makes rows serialized under the old value fail to read back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 计划ID
	 */
	@Expose
	private String planid;
	/**
	 * 计划标题
	 */
	@Expose
	private String title;
	/**
	 * 责任人姓名
	 */
	@Expose
	private String p_name;
	/**
	 * 下达时间
	 */
	@Expose
	private String rdate;
	/**
	 * 计划状态，"3" 为已完成
	 */
	@Expose
	private String status;

	public String getPlanid() {
		return planid;
	}

	public void setPlanid(String planid) {
		this.planid = planid;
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

	public String getRdate() {
		return rdate;
	}

	public void setRdate(String rdate) {
		this.rdate = rdate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
