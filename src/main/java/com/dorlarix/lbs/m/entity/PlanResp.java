/*
 * Carries one plan together with a result code: the title, the person responsible, the due date, a
 * remark and the target place with coordinates, plus the completion upload's time, text, place,
 * coordinates, image file name and location accuracy. All sixteen fields are Strings marked with
 * Gson's @Expose. Numeric values such as coordinates and accuracy therefore stay unparsed, and
 * callers must convert them.
 */
package com.dorlarix.lbs.m.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PlanResp implements Serializable {

	/**
	 * Explicit, so serialized copies still match this class after compatible field additions.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 返回编码
	 */
	@Expose
	private String resultcode;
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
	 * 计划完成时间
	 */
	@Expose
	private String date1;
	/**
	 * 备注说明
	 */
	@Expose
	private String remark;
	/**
	 * 计划地点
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
	 * 完成上传时间
	 */
	@Expose
	private String date2;
	/**
	 * 上传时的文字说明
	 */
	@Expose
	private String plantext;
	/**
	 * 上传时的位置名
	 */
	@Expose
	private String uplocation;
	/**
	 * 上传时的经度
	 */
	@Expose
	private String uplon;
	/**
	 * 上传时的纬度
	 */
	@Expose
	private String uplat;
	/**
	 * 上传时的图片 文件名
	 */
	@Expose
	private String img_file;
	/**
	 * 上传时定位的精度
	 */
	@Expose
	private String upaccuracy;

	/**
	 * The result code is kept as text and never interpreted here, so any success check is up to
	 * the caller.
	 */
	public String getResultcode() {
		return resultcode;
	}

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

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

	public String getDate1() {
		return date1;
	}

	public void setDate1(String date1) {
		this.date1 = date1;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * Returns the longitude exactly as stored, and a null or non-numeric value passes straight
	 * through, so parse and check it before any arithmetic.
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

	public String getDate2() {
		return date2;
	}

	public void setDate2(String date2) {
		this.date2 = date2;
	}

	public String getPlantext() {
		return plantext;
	}

	public void setPlantext(String plantext) {
		this.plantext = plantext;
	}

	public String getUplocation() {
		return uplocation;
	}

	public void setUplocation(String uplocation) {
		this.uplocation = uplocation;
	}

	/**
	 * uplon and uplat form a second coordinate pair, separate from lon and lat; this class never
	 * compares or reconciles the two pairs.
	 */
	public String getUplon() {
		return uplon;
	}

	public void setUplon(String uplon) {
		this.uplon = uplon;
	}

	public String getUplat() {
		return uplat;
	}

	public void setUplat(String uplat) {
		this.uplat = uplat;
	}

	public String getImg_file() {
		return img_file;
	}

	public void setImg_file(String img_file) {
		this.img_file = img_file;
	}

	public String getUpaccuracy() {
		return upaccuracy;
	}

	public void setUpaccuracy(String upaccuracy) {
		this.upaccuracy = upaccuracy;
	}

	/**
	 * Prints all sixteen fields in declaration order, with null fields shown as the text null.
	 */
	@Override
	public String toString() {
		return "PlanResp [resultcode=" + resultcode + ", planid=" + planid
				+ ", title=" + title + ", p_name=" + p_name + ", date1="
				+ date1 + ", remark=" + remark + ", location=" + location
				+ ", lon=" + lon + ", lat=" + lat + ", date2=" + date2
				+ ", plantext=" + plantext + ", uplocation=" + uplocation
				+ ", uplon=" + uplon + ", uplat=" + uplat + ", img_file="
				+ img_file + ", upaccuracy=" + upaccuracy + "]";
	}

}
