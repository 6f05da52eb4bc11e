/*
 * Holds one attendance record for one person: the group, the name, the check time the company
 * requires, check-in and check-out times, their statuses and locations, plus identifiers. Every
 * field is a String marked with Gson's @Expose, so a Gson instance set to serialize only exposed
 * fields still reads and writes all thirteen. The class does no parsing or validation, so date and
 * time formats are whatever the source supplied.
 */
package com.dorlarix.lbs.m.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CheckingcalBean implements Serializable {

	/**
	 * Declared explicitly so Java serialization does not derive the version from the class shape;
	 * adding a field keeps older streams readable, but changing a field's type would still break
	 * them.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 所在组名
	 */
	@Expose
	private String group_name;
	/**
	 * 打卡人姓名
	 */
	@Expose
	private String p_name;
	/**
	 * 公司限定的打卡时间
	 */
	@Expose
	private String company_checking_time;
	/**
	 * 签退状态
	 */
	@Expose
	private String checkout_status;
	/**
	 * 打卡日期
	 */
	@Expose
	private String checking_date;
	@Expose
	private String sim_phone;
	/**
	 * 签到状态
	 */
	@Expose
	private String checking_status;
	/**
	 * 签退时间
	 */
	@Expose
	private String checkout_time;
	/**
	 * 签到位置
	 */
	@Expose
	private String checking_location;
	@Expose
	private String layer_name;
	/**
	 * 签到时间
	 */
	@Expose
	private String checking_time;
	/**
	 * 签退位置
	 */
	@Expose
	private String checkout_location;
	/**
	 * 人员ID
	 */
	@Expose
	private String p_id;

	/**
	 * Accessors keep the underscored field names as they are, such as getGroup_name, so JavaBeans
	 * introspection reports property names like group_name rather than camel case.
	 */
	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public String getP_name() {
		return p_name;
	}

	public void setP_name(String p_name) {
		this.p_name = p_name;
	}

	public String getCompany_checking_time() {
		return company_checking_time;
	}

	public void setCompany_checking_time(String company_checking_time) {
		this.company_checking_time = company_checking_time;
	}

	public String getCheckout_status() {
		return checkout_status;
	}

	public void setCheckout_status(String checkout_status) {
		this.checkout_status = checkout_status;
	}

	public String getChecking_date() {
		return checking_date;
	}

	public void setChecking_date(String checking_date) {
		this.checking_date = checking_date;
	}

	public String getSim_phone() {
		return sim_phone;
	}

	public void setSim_phone(String sim_phone) {
		this.sim_phone = sim_phone;
	}

	public String getChecking_status() {
		return checking_status;
	}

	public void setChecking_status(String checking_status) {
		this.checking_status = checking_status;
	}

	public String getCheckout_time() {
		return checkout_time;
	}

	public void setCheckout_time(String checkout_time) {
		this.checkout_time = checkout_time;
	}

	public String getChecking_location() {
		return checking_location;
	}

	public void setChecking_location(String checking_location) {
		this.checking_location = checking_location;
	}

	public String getLayer_name() {
		return layer_name;
	}

	public void setLayer_name(String layer_name) {
		this.layer_name = layer_name;
	}

	public String getChecking_time() {
		return checking_time;
	}

	public void setChecking_time(String checking_time) {
		this.checking_time = checking_time;
	}

	public String getCheckout_location() {
		return checkout_location;
	}

	public void setCheckout_location(String checkout_location) {
		this.checkout_location = checkout_location;
	}

	public String getP_id() {
		return p_id;
	}

	public void setP_id(String p_id) {
		this.p_id = p_id;
	}

	/**
	 * Lists all thirteen fields in declaration order; a null field prints as the text null, and
	 * nothing is escaped or truncated.
	 */
	@Override
	public String toString() {
		return "CheckingcalBean [group_name=" + group_name + ", p_name="
				+ p_name + ", company_checking_time=" + company_checking_time
				+ ", checkout_status=" + checkout_status + ", checking_date="
				+ checking_date + ", sim_phone=" + sim_phone
				+ ", checking_status=" + checking_status + ", checkout_time="
				+ checkout_time + ", checking_location=" + checking_location
				+ ", layer_name=" + layer_name + ", checking_time="
				+ checking_time + ", checkout_location=" + checkout_location
				+ ", p_id=" + p_id + "]";
	}

}
