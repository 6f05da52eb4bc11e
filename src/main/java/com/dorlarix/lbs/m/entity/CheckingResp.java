/*
 * Holds one attendance record: punch and rule times, type and status codes, the rule name, and the
 * place as address text with lon/lat/accuracy strings. The instance is Serializable, so it can
 * travel in an Intent. Every field carries @Expose, so Gson includes them all even when configured
 * to read only exposed fields.
 */
package com.dorlarix.lbs.m.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One attendance record, from the server or from the t_checking cache (DBUtil fills it through the
 * setters).
 */
public class CheckingResp implements Serializable {

	/**
	 * Changing this value makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 考勤ID
	 */
	@Expose
	private String cid;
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
	/**
	 * 打卡人姓名
	 */
	@Expose
	private String p_name;
	/**
	 * 规定签到时间
	 */
	@Expose
	private String checkingdate;
	/**
	 * 规定签退时间
	 */
	@Expose
	private String checkoutdate;
	/**
	 * 考勤规则名称
	 */
	@Expose
	private String layername;
	/**
	 * 打卡位置
	 */
	@Expose
	private String location;
	/**
	 * 经度
	 */
	@Expose
	private String lon;
	/**
	 * 纬度
	 */
	@Expose
	private String lat;
	/**
	 * 定位精度
	 */
	@Expose
	private String accuracy;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCdate() {
		return cdate;
	}

	public void setCdate(String cdate) {
		this.cdate = cdate;
	}

	/**
	 * Returns the raw code; the adapters turn such codes into labels through Contant tables, where
	 * an unknown code gives no label.
	 */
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

	public String getP_name() {
		return p_name;
	}

	public void setP_name(String p_name) {
		this.p_name = p_name;
	}

	/**
	 * Returned as the text received; no date parsing or checking happens here.
	 */
	public String getCheckingdate() {
		return checkingdate;
	}

	public void setCheckingdate(String checkingdate) {
		this.checkingdate = checkingdate;
	}

	public String getCheckoutdate() {
		return checkoutdate;
	}

	public void setCheckoutdate(String checkoutdate) {
		this.checkoutdate = checkoutdate;
	}

	public String getLayername() {
		return layername;
	}

	public void setLayername(String layername) {
		this.layername = layername;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * Coordinates are kept as text exactly as received, with no numeric check, so anyone who uses
	 * them must parse them.
	 */
	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(String accuracy) {
		this.accuracy = accuracy;
	}

}
