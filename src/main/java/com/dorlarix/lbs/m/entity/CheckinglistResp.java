package com.dorlarix.lbs.m.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * One page of attendance records; data is read only when resultcode is "1".
 */
public class CheckinglistResp implements Serializable {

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
	 * 当前页的考勤列表
	 */
	@Expose
	private List<CheckinglistBean> data;

	public String getResultcode() {
		return resultcode;
	}

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

	public List<CheckinglistBean> getData() {
		return data;
	}

	public void setData(List<CheckinglistBean> data) {
		this.data = data;
	}

}
