/*
 * Holds one department: its id and name, its level, and the parent department's id. All four are
 * plain strings.
 */
package com.dorlarix.lbs.m.entity;

/**
 * One department row of t_group, read by DBUtil.getDataFromGroup.
 */
public class DepartmentBean {

	/**
	 * 部门ID
	 */
	private String g_id;
	/**
	 * 部门名称
	 */
	private String g_name;
	/**
	 * 部门级别
	 */
	private String level;
	/**
	 * 上级部门ID
	 */
	private String parent_id;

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

	public String getLevel() {
		return level;
	}

	/**
	 * The level is kept as text, so numeric comparisons need a parse first.
	 */
	public void setLevel(String level) {
		this.level = level;
	}

	public String getParent_id() {
		return parent_id;
	}

	/**
	 * The parent department's id as stored; nothing here checks that such a department exists.
	 */
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

}
