package com.dorlarix.lbs.m.entity;

/**
 * Detail request of one plan, sent by PlanviewThread as form fields.
 */
public class PlanReq {

	/**
	 * 计划编号
	 */
	private String planid;
	/**
	 * 令牌
	 */
	private String token;

	public String getPlanid() {
		return planid;
	}

	public void setPlanid(String planid) {
		this.planid = planid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public String toString() {
		return "PlanReq [planid=" + planid + ", token=" + token + "]";
	}

}
