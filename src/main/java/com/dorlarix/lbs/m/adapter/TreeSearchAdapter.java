/*
 * Shows a list of Node rows, each with a checkbox, a title and a status icon chosen from the
 * node's value. Ticking a checkbox writes the new state straight into its Node, and
 * getSelectedNode later collects the checked nodes that carry a curId and a non-empty gpsid. The
 * Node list passed to the constructor is the single shared state between the rows and those
 * queries.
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

public class TreeSearchAdapter extends BaseAdapter {

	private Context con;
	private LayoutInflater lif;
	private List<Node> all = new ArrayList<Node>();
	private TreeSearchAdapter tree = this;

	public TreeSearchAdapter(Context con, List<Node> all) {
		super();
		this.con = con;
		lif = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The caller's list replaces the empty ArrayList made at the field; it is kept by
		// reference and is what getAllNode returns.
		this.all = all;
	}

	public List<Node> getAllNode() {
		return all;
	}

	/**
	 * Builds a new list on each call, keeping checked nodes in list order and skipping any null
	 * node, any node with a null curId and any node whose gpsid is null or empty.
	 */
	public List<Node> getSelectedNode() {
		List<Node> checks = new ArrayList<Node>();
		for (int i = 0; i < all.size(); i++) {
			Node n = all.get(i);
			if (n == null) {
				continue;
			}
			if (n.getCurId() == null) {
				continue;
			}
		
			if (n.getGpsid() == null || "".equals(n.getGpsid())) {
				continue;
			}
			if (n.isChecked()) {
				checks.add(n);
			}
		}
		return checks;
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
		Node n = all.get(location);
		// A fresh row is inflated on every call and the recycled view argument is not read; a null
		// node yields a row left as the layout defines it.
		View row = lif.inflate(R.layout.list_item, null);
		if (n != null) {
			ViewItem vi = new ViewItem();
			vi.cb = (CheckBox) row.findViewById(R.id.cb);
			vi.flagIcon = (ImageView) row.findViewById(R.id.ivec);
			vi.tv = (TextView) row.findViewById(R.id.itemvalue);
			vi.itemvaluevalue=(ImageView) row.findViewById(R.id.itemvaluevalue);

			vi.flagIcon.setVisibility(View.INVISIBLE);
			vi.cb.setTag(n);//记住点击ｃｈｅｃｋＢｏｘ时，是哪一个
			vi.cb.setChecked(n.isChecked());
			// The handler reads the Node back from the tag, so the checkbox state lands in the
			// model that getSelectedNode scans.
			vi.cb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
						Node n = (Node) v.getTag();
						n.setChecked(((CheckBox) v).isChecked());				

				}
			});

			vi.tv.setText(n.getTitle());
			// Value "1" picks t_online, "2" picks t_offling, any other non-null value t_nojihuo; a
			// null value leaves the layout's image unchanged.
			if(n.getValue()!=null){
				if(n.getValue().equals("1")){
					vi.itemvaluevalue.setImageResource(R.drawable.t_online);
				}else if(n.getValue().equals("2")){
					vi.itemvaluevalue.setImageResource(R.drawable.t_offling);
				}else {
					vi.itemvaluevalue.setImageResource(R.drawable.t_nojihuo);
				}
			}
			

		}

		return row;
	}

	/**
	 * 组装item
	 */
	public class ViewItem {
		private TextView tv;
		private CheckBox cb;
		private ImageView flagIcon;
		private ImageView itemvaluevalue;

		
	}

}
