/*
 * Describes one node of a resource tree, tied to its parent by parentId and curId and marked by
 * isDir as a folder or a file; all fields are public and can be written directly.
 */
package com.dorlarix.lbs.m.entity;

public class NodeResource {

	public String parentId; // 父节点ID
	public String curId; // 当前节点ID
	public String title; // 名称/标题
	public String value; // 内容,当前节点内容
	public String gpsid;
	public boolean isDir; // 判断当前节点是资源文件夹还是资源文件

	public NodeResource(String parentId, String curId, String title,
			String value, String gpsid, boolean isDir) {
		this.parentId = parentId;
		this.title = title;
		this.value = value;
		this.gpsid = gpsid;
		// Goes through the setter, unlike the other fields, though the setter only assigns.
		this.setCurId(curId);
		this.isDir = isDir;
	}

	public String getParentId() {
		return parentId;
	}

	public String getTitle() {
		return title;
	}

	public String getValue() {
		return value;
	}

	public boolean isDir() {
		return isDir;
	}

	public void setDir(boolean isDir) {
		this.isDir = isDir;
	}

	public String getGpsid() {
		return gpsid;
	}

	public void setGpsid(String gpsid) {
		this.gpsid = gpsid;
	}

	public String getCurId() {
		return curId;
	}

	public void setCurId(String curId) {
		this.curId = curId;
	}

}
