/*
 * Binds a list of attendance rows to a ListView, one row per bean, inflating list_item_checking.
 * The four TextViews of each new row are looked up once and kept in a ViewHolder stored as the
 * view's tag, so recycled rows skip findViewById. Because the list is held by reference, a caller
 * that changes it must call notifyDataSetChanged before the list view reads it again.
 */
package com.dorlarix.lbs.m.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlarix.lbs.m.Contant;
import com.dorlarix.lbs.m.R;
import com.dorlarix.lbs.m.entity.CheckinglistBean;

import java.util.List;

/**
 * Adapter with one row per attendance record. It keeps the caller's list by reference.
 */
public class CheckinglistAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<CheckinglistBean> lists;

	public CheckinglistAdapter(Context context, List<CheckinglistBean> lists) {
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
		// The position doubles as the id, so an id names a row only until the list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;
		// A null view means there is no recycled row, so one is inflated and its holder built;
		// otherwise the holder comes back from the tag set here.
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.list_item_checking, null);

			holder.p_name = (TextView) view.findViewById(R.id.checkinglist_p_name);
			holder.cdate = (TextView) view.findViewById(R.id.checkinglist_cdate);
			holder.ctype = (TextView) view.findViewById(R.id.checkinglist_ctype);
			holder.cstatus = (TextView) view.findViewById(R.id.checkinglist_cstatus);
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Every field is rewritten on each call, because a recycled row still shows the values of
		// the bean it last displayed.
		CheckinglistBean bean = lists.get(position);
		holder.p_name.setText(bean.getP_name());
		holder.cdate.setText(bean.getCdate());
		// 签到/签退 and the status label come from the Contant tables; an unknown code shows nothing.
		holder.ctype.setText(Contant.CHECKING_TYPE.get(bean.getCtype()));
		holder.cstatus.setText(Contant.CHECKING_STATUS.get(bean.getCstatus()));

		return view;
	}

	public final class ViewHolder {
		public TextView p_name;
		public TextView cdate;
		public TextView ctype;
		public TextView cstatus;
	}
}
