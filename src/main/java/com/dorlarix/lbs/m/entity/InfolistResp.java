package com.dorlarix.lbs.m.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * One page of info uploads; data is read only when resultcode is "1".
 */
public class InfolistResp implements Serializable {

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
	 * 当前页的信息列表
	 */
	@Expose
	private List<InfolistBean> data;

	public String getResultcode() {
		return resultcode;
	}

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

	public List<InfolistBean> getData() {
		return data;
	}

	public void setData(List<InfolistBean> data) {
		this.data = data;
	}

}
