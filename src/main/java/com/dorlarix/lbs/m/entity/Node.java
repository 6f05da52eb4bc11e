/*
 * A tree of departments and people for a checkable, expandable list. Each node keeps its parent
 * both as the id strings parentId and curId and as an object link. addNode sets that link from the
 * parent side, and getLevel walks it upward to find the depth. The checked, expanded and iconId
 * fields hold display state and change only through their setters.
 */
package com.dorlarix.lbs.m.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 树节点：部门（isDir）或人员。父子关系同时保存 id 和引用，勾选、展开状态保存在节点上。
 */
public class Node {

	private String title; // 名称
	private String value; // 人员状态 "1" 在线, "2" 离线, 其它未激活
	private String parentId;
	private String curId;
	private String gpsid;
	private boolean isDir;
	private boolean checked = false;
	private boolean expanded = false;
	private int iconId = -1; // 展开/收缩图标，-1 不显示
	private Node parent;
	private List<Node> children = new ArrayList<Node>();

	public Node() {
	}

	public Node(String title, String value, String parentId, String curId,
			String gpsid, boolean isDir) {
		this.title = title;
		this.value = value;
		this.parentId = parentId;
		this.curId = curId;
		this.gpsid = gpsid;
		this.isDir = isDir;
	}

	/**
	 * 添加子节点并设置其父节点；同一个子节点只保存一份。
	 */
	public void addNode(Node n) {
		// Refusing itself keeps a node from becoming its own parent, which would make getLevel
		// loop forever.
		if (n == null || n == this) {
			return;
		}
		// contains uses equals, which Node does not override, so only the same object counts as a
		// duplicate; setParent still runs on a repeat add.
		if (!children.contains(n)) {
			children.add(n);
		}
		n.setParent(this);
	}

	/**
	 * This is the live list: nodes added through it get no parent link, so getLevel gives them 0
	 * as if they were roots.
	 */
	public List<Node> getChildren() {
		return children;
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}

	/**
	 * 层级：根节点为 0
	 */
	public int getLevel() {
		// Counts parent links: a person under a department under the root gives 2.
		int level = 0;
		Node p = parent;
		while (p != null) {
			level++;
			p = p.getParent();
		}
		return level;
	}

	public Node getParent() {
		return parent;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getCurId() {
		return curId;
	}

	public void setCurId(String curId) {
		this.curId = curId;
	}

	public String getGpsid() {
		return gpsid;
	}

	public void setGpsid(String gpsid) {
		this.gpsid = gpsid;
	}

	public boolean isDir() {
		return isDir;
	}

	public void setDir(boolean isDir) {
		this.isDir = isDir;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

}
