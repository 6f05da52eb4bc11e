/*
 * Holds one staff member: id, name and phone, the gpsid of their location terminal, an online
 * status code, and the id and name of their department. Every field is a string, so nothing is
 * parsed here. Department name and id are stored side by side, and nothing here keeps them in
 * agreement.
 */
package com.dorlarix.lbs.m.entity;

/**
 * One staff row of t_personal, read by DBUtil.
 */
public class EmployeeBean {

	/**
	 * 人员ID
	 */
	private String p_id;
	/**
	 * 人员姓名
	 */
	private String p_name;
	/**
	 * 电话
	 */
	private String phone;
	/**
	 * 定位终端ID
	 */
	private String gpsid;
	/**
	 * 在线状态：1 在线，2 离线，其他未激活
	 */
	private String status;
	/**
	 * 所属部门ID
	 */
	private String g_id;
	/**
	 * 所属部门名称
	 */
	private String g_name;

	public String getP_id() {
		return p_id;
	}

	public void setP_id(String p_id) {
		this.p_id = p_id;
	}

	public String getP_name() {
		return p_name;
	}

	public void setP_name(String p_name) {
		this.p_name = p_name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getGpsid() {
		return gpsid;
	}

	/**
	 * No check is made here; an empty or null gpsid is stored as it is.
	 */
	public void setGpsid(String gpsid) {
		this.gpsid = gpsid;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * The status stays raw text; the meaning of "1" and "2" is applied where it is displayed.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getG_id() {
		return g_id;
	}

	public void setG_id(String g_id) {
		this.g_id = g_id;
	}

	public String getG_name() {
		return g_name;
	}

	public void setG_name(String g_name) {
		this.g_name = g_name;
	}

}
