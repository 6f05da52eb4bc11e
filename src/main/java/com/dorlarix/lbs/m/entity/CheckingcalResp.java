package com.dorlarix.lbs.m.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Attendance rows of the requested days; data is read only when resultcode is "1".
 */
public class CheckingcalResp implements Serializable {

	/**
	 * Changing this value makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 返回编码
	 */
	@Expose
	private String resultcode;
	/**
	 * 该日期的考勤列表
	 */
	@Expose
	private List<CheckingcalBean> data;

	public String getResultcode() {
		return resultcode;
	}

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

	public List<CheckingcalBean> getData() {
		return data;
	}

	public void setData(List<CheckingcalBean> data) {
		this.data = data;
	}

}
