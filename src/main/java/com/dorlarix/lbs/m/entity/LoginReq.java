package com.dorlarix.lbs.m.entity;

/**
 * Login request; LoginThread sends the three values as e_id, account and password.
 */
public class LoginReq {

	/**
	 * 系统编号
	 */
	private String login_sysid;
	/**
	 * 登录账号
	 */
	private String login_username;
	/**
	 * 登录密码
	 */
	private String login_password;

	/**
	 * Arguments in the order system number, account, password.
	 */
	public LoginReq(String login_sysid, String login_username, String login_password) {
		this.login_sysid = login_sysid;
		this.login_username = login_username;
		this.login_password = login_password;
	}

	public String getLogin_sysid() {
		return login_sysid;
	}

	public void setLogin_sysid(String login_sysid) {
		this.login_sysid = login_sysid;
	}

	public String getLogin_username() {
		return login_username;
	}

	public void setLogin_username(String login_username) {
		this.login_username = login_username;
	}

	public String getLogin_password() {
		return login_password;
	}

	public void setLogin_password(String login_password) {
		this.login_password = login_password;
	}

	@Override
	public String toString() {
		// login_password left out: this string is written to the log.
		return "LoginReq [login_sysid=" + login_sysid + ", login_username=" + login_username
				+ "]";
	}

}
