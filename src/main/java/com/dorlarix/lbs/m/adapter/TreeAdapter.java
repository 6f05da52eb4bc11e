/*
 * Shows a Node tree as a flat list. The list holds the visible nodes: each root, plus the children
 * of expanded nodes, in depth-first order. Every change to expansion or icons calls filterNode and
 * then notifyDataSetChanged, so list positions always index the rebuilt visible list. Check state
 * is kept on the nodes themselves: checking a node checks its whole subtree, and unchecking it
 * also clears every ancestor. getSelectedNode walks the full tree rather than the visible list, so
 * people inside collapsed branches are still returned.
 */
package com.dorlarix.lbs.m.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlarix.lbs.m.R;
import com.dorlarix.lbs.m.entity.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门/人员树：行为当前可见的节点（根节点及已展开节点的子节点），勾选状态保存在节点上。
 */
public class TreeAdapter extends BaseAdapter {

	private LayoutInflater lif;
	/**
	 * Kept by reference; a null argument leaves this empty list, which gives an adapter with no
	 * rows.
	 */
	private List<Node> roots = new ArrayList<Node>();
	/**
	 * Must be rebuilt after any change to expansion, or a position would point at a stale node.
	 */
	private List<Node> all = new ArrayList<Node>();// 可见节点
	private boolean hasCheckBox = true;
	/**
	 * -1 means no icon, and getView hides flagIcon for it; until setCollapseAndExpandIcon is
	 * called, folders get -1 as well.
	 */
	private int expandedIcon = -1;
	private int collapsedIcon = -1;

	public TreeAdapter(Context con, List<Node> roots) {
		super();
		lif = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (roots != null) {
			this.roots = roots;
		}
		filterNode();
	}

	/**
	 * 重新计算可见节点
	 */
	private void filterNode() {
		// Example: root A is expanded, with children B (collapsed, with child C) and D (a leaf).
		// The result is [A, B, D]; C is skipped because B is collapsed.
		all.clear();
		for (int i = 0; i < roots.size(); i++) {
			addVisible(roots.get(i));
		}
	}

	private void addVisible(Node n) {
		all.add(n);
		if (n.isLeaf()) {
			// Leaves never show an expand icon, whatever icons are configured.
			n.setIconId(-1);
			return;
		}
		n.setIconId(n.isExpanded() ? expandedIcon : collapsedIcon);
		if (n.isExpanded()) {
			List<Node> children = n.getChildren();
			for (int i = 0; i < children.size(); i++) {
				addVisible(children.get(i));
			}
		}
	}

	public List<Node> getAllNode() {
		return all;
	}

	/**
	 * 展开或收缩 position 处的节点
	 */
	public void ExpandOrCollapse(int position) {
		// The position must come from the current visible list; leaves are ignored, and an
		// out-of-range position throws from List.get.
		Node n = all.get(position);
		if (n != null && !n.isLeaf()) {
			n.setExpanded(!n.isExpanded());
			filterNode();
			notifyDataSetChanged();
		}
	}

	/**
	 * 切换 position 处节点的勾选状态
	 */
	public void setcheckboxOfItem(int position) {
		Node n = all.get(position);
		if (n != null) {
			checkNode(n, !n.isChecked());
			notifyDataSetChanged();
		}
	}

	/**
	 * 勾选部门时勾选其下所有节点；取消勾选时一并取消上级部门的勾选
	 */
	private void checkNode(Node n, boolean checked) {
		// Example: unchecking a person under department X, which sits under Y, clears the person,
		// then X, then Y. Checking never sets a parent, even when all its siblings end up checked.
		checkAll(n, checked);
		if (!checked) {
			Node p = n.getParent();
			while (p != null) {
				p.setChecked(false);
				p = p.getParent();
			}
		}
	}

	private void checkAll(Node n, boolean checked) {
		n.setChecked(checked);
		List<Node> children = n.getChildren();
		for (int i = 0; i < children.size(); i++) {
			checkAll(children.get(i), checked);
		}
	}

	/**
	 * 整棵树（含收缩的分支）中已勾选且有 gpsid 的人员
	 */
	public List<Node> getSelectedNode() {
		List<Node> checks = new ArrayList<Node>();
		for (int i = 0; i < roots.size(); i++) {
			addSelected(roots.get(i), checks);
		}
		return checks;
	}

	private void addSelected(Node n, List<Node> checks) {
		// Departments are never returned, even when checked, and neither are people without a
		// non-empty gpsid.
		if (!n.isDir() && n.isChecked() && n.getGpsid() != null
				&& !"".equals(n.getGpsid())) {
			checks.add(n);
		}
		List<Node> children = n.getChildren();
		for (int i = 0; i < children.size(); i++) {
			addSelected(children.get(i), checks);
		}
	}

	public void setCheckBox(boolean hasCheckBox) {
		this.hasCheckBox = hasCheckBox;
		notifyDataSetChanged();
	}

	public void setCollapseAndExpandIcon(int expandedIcon, int collapsedIcon) {
		this.expandedIcon = expandedIcon;
		this.collapsedIcon = collapsedIcon;
		filterNode();
		notifyDataSetChanged();
	}

	/**
	 * 层级小于 level 的节点展开，其余收缩；0 只显示根节点
	 */
	public void setExpandLevel(int level) {
		for (int i = 0; i < roots.size(); i++) {
			expandTo(roots.get(i), level);
		}
		filterNode();
		notifyDataSetChanged();
	}

	private void expandTo(Node n, int level) {
		// Example: with roots at level 0, setExpandLevel(1) expands only the roots, so the roots
		// and their direct children are visible.
		n.setExpanded(n.getLevel() < level);
		List<Node> children = n.getChildren();
		for (int i = 0; i < children.size(); i++) {
			expandTo(children.get(i), level);
		}
	}

	@Override
	public int getCount() {
		return all.size();
	}

	@Override
	public Object getItem(int location) {
		return all.get(location);
	}

	@Override
	public long getItemId(int location) {
		return location;
	}

	@Override
	public View getView(int location, View view, ViewGroup viewgroup) {
		ViewItem vi;
		if (view == null) {
			view = lif.inflate(R.layout.list_item, null);
			vi = new ViewItem();
			vi.cb = (CheckBox) view.findViewById(R.id.cb);
			vi.flagIcon = (ImageView) view.findViewById(R.id.ivec);
			vi.tv = (TextView) view.findViewById(R.id.itemvalue);
			vi.itemvaluevalue = (ImageView) view.findViewById(R.id.itemvaluevalue);
			// Added once per inflated row, but it reads the node from the tag set on every bind,
			// so it follows the row through recycling. By the time onClick runs, the box has
			// already toggled, so isChecked gives the new state.
			vi.cb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Node n = (Node) v.getTag();
					checkNode(n, ((CheckBox) v).isChecked());
					notifyDataSetChanged();
				}
			});
			// The base padding is recorded before any indent is applied. The indent then adds 35
			// per level on top of it (level 2 gives base + 70), so recycled rows never accumulate
			// padding.
			vi.paddingLeft = view.getPaddingLeft();
			view.setTag(vi);
		} else {
			vi = (ViewItem) view.getTag();
		}

		Node n = all.get(location);
		vi.cb.setTag(n);
		vi.cb.setChecked(n.isChecked());
		vi.cb.setVisibility(hasCheckBox ? View.VISIBLE : View.GONE);
		vi.tv.setText(n.getTitle());

		// INVISIBLE rather than GONE keeps the icon's space, so leaf titles stay lined up with
		// folder titles.
		if (n.getIconId() == -1) {
			vi.flagIcon.setVisibility(View.INVISIBLE);
		} else {
			vi.flagIcon.setVisibility(View.VISIBLE);
			vi.flagIcon.setImageResource(n.getIconId());
		}

		// 人员显示状态图标："1" 在线，"2" 离线，其它未激活
		if (n.isDir()) {
			vi.itemvaluevalue.setVisibility(View.GONE);
		} else {
			vi.itemvaluevalue.setVisibility(View.VISIBLE);
			if ("1".equals(n.getValue())) {
				vi.itemvaluevalue.setImageResource(R.drawable.t_online);
			} else if ("2".equals(n.getValue())) {
				vi.itemvaluevalue.setImageResource(R.drawable.t_offling);
			} else {
				vi.itemvaluevalue.setImageResource(R.drawable.t_nojihuo);
			}
		}

		// 按层级缩进
		view.setPadding(vi.paddingLeft + 35 * n.getLevel(), view.getPaddingTop(),
				view.getPaddingRight(), view.getPaddingBottom());
		return view;
	}

	/**
	 * 组装item
	 */
	public class ViewItem {
		private TextView tv;
		private CheckBox cb;
		private ImageView flagIcon;
		private ImageView itemvaluevalue;
		private int paddingLeft;
	}

}
