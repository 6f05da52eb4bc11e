package com.dorlarix.lbs.m.entity;

/**
 * Last known position of one staff member, filled from the PersonnelLocation answer and shown
 * on the map.
 */
public class EmployLocatin {

	/**
	 * 人员姓名
	 */
	private String p_name;
	/**
	 * 所属部门ID
	 */
	private String g_id;
	/**
	 * 在线状态：1 在线，2 离线，其他未激活
	 */
	private String status;
	/**
	 * 电量百分比
	 */
	private String battery;
	/**
	 * 最后上报时间 yyyy-MM-dd HH:mm:ss
	 */
	private String date;
	/**
	 * 经度
	 */
	private String lon;
	/**
	 * 纬度
	 */
	private String lat;
	/**
	 * 地址
	 */
	private String location;
	/**
	 * 定位精度
	 */
	private String accuracy;

	public String getP_name() {
		return p_name;
	}

	public void setP_name(String p_name) {
		this.p_name = p_name;
	}

	public String getG_id() {
		return g_id;
	}

	public void setG_id(String g_id) {
		this.g_id = g_id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getBattery() {
		return battery;
	}

	public void setBattery(String battery) {
		this.battery = battery;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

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

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(String accuracy) {
		this.accuracy = accuracy;
	}

}
