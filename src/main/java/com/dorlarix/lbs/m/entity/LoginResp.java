package com.dorlarix.lbs.m.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Login answer parsed by Gson. It is passed to MainActivity in the Bundle under "loginResp", so
 * it is Serializable.
 */
public class LoginResp implements Serializable {

	/**
	 * Changing this value makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 返回编码，"1" 为登录成功
	 */
	@Expose
	private String resultcode;
	/**
	 * 企业名称
	 */
	@Expose
	private String e_name;
	/**
	 * 用户姓名
	 */
	@Expose
	private String username;
	/**
	 * 菜单编码，两位编码以 | 分隔
	 */
	@Expose
	private String e_menu;

	public String getResultcode() {
		return resultcode;
	}

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

	public String getE_name() {
		return e_name;
	}

	public void setE_name(String e_name) {
		this.e_name = e_name;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getE_menu() {
		return e_menu;
	}

	public void setE_menu(String e_menu) {
		this.e_menu = e_menu;
	}

	@Override
	public String toString() {
		return "LoginResp [resultcode=" + resultcode + ", e_name=" + e_name + ", username="
				+ username + ", e_menu=" + e_menu + "]";
	}

}
