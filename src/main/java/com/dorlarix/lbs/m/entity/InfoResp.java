/*
 * Holds one info upload: its id, date, title and author, the place as address text with
 * lon/lat/accuracy strings, a remark, and the names of attached image and video files. The
 * instance is Serializable, so it can be passed between screens. Every field carries @Expose, so
 * Gson includes all of them.
 */
package com.dorlarix.lbs.m.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One info upload, from the server or from the t_info cache (DBUtil fills it through the setters).
 */
public class InfoResp implements Serializable {

	/**
	 * Changing this value makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 信息ID
	 */
	@Expose
	private String upid;
	/**
	 * 上报时间
	 */
	@Expose
	private String date;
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
	 * 上报位置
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
	/**
	 * 备注说明
	 */
	@Expose
	private String remark;
	/**
	 * 图片文件名，以 | 分隔
	 */
	@Expose
	private String img_file;
	/**
	 * 视频文件名
	 */
	@Expose
	private String video_file;
	/**
	 * 视频截图文件名
	 */
	@Expose
	private String video_file_img;

	public String getUpid() {
		return upid;
	}

	public void setUpid(String upid) {
		this.upid = upid;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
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

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * Kept as text exactly as received; anyone who needs a number must parse it.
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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Returns the whole "|"-separated list. When splitting it with String.split, the pipe must be
	 * escaped, because the argument is a regex.
	 */
	public String getImg_file() {
		return img_file;
	}

	public void setImg_file(String img_file) {
		this.img_file = img_file;
	}

	/**
	 * Only file names are held here; the location or URL they refer to is resolved elsewhere.
	 */
	public String getVideo_file() {
		return video_file;
	}

	public void setVideo_file(String video_file) {
		this.video_file = video_file;
	}

	public String getVideo_file_img() {
		return video_file_img;
	}

	public void setVideo_file_img(String video_file_img) {
		this.video_file_img = video_file_img;
	}

}
