/*
 * Binds a list of info-upload rows to a ListView, inflating list_item_info per new row and keeping
 * its three TextViews in a ViewHolder on the view's tag, so recycled rows reuse them. The list is
 * read at call time, so changes to it appear only after notifyDataSetChanged.
 */
package com.dorlarix.lbs.m.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlarix.lbs.m.R;
import com.dorlarix.lbs.m.entity.InfolistBean;

import java.util.List;

/**
 * Adapter with one row per uploaded info record. It keeps the caller's list by reference.
 */
public class InfolistAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<InfolistBean> lists;

	public InfolistAdapter(Context context, List<InfolistBean> lists) {
		this.lists = lists;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not kept across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.list_item_info, null);

			holder.p_name = (TextView) view.findViewById(R.id.infolist_p_name);
			holder.date = (TextView) view.findViewById(R.id.infolist_date);
			holder.title = (TextView) view.findViewById(R.id.infolist_title);
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		// All three texts are set every time, because a recycled row would otherwise keep the
		// previous bean's values.
		InfolistBean bean = lists.get(position);
		holder.p_name.setText(bean.getP_name());
		holder.date.setText(bean.getDate());
		holder.title.setText(bean.getTitle());

		return view;
	}

	public final class ViewHolder {
		public TextView p_name;
		public TextView date;
		public TextView title;
	}
}
