/*
 * Binds a list of CheckingcalBean records to list rows, each showing a name plus check-in and
 * check-out time, location and status. getView either reuses a recycled row through the ViewHolder
 * stored in its tag, or inflates list_item_checking_cal and caches its seven TextViews. Both
 * status codes are turned into display text through the same Contant.CHECKING_STATUS lookup.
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
import com.dorlarix.lbs.m.entity.CheckingcalBean;

import java.util.List;

public class CheckingcalAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Held by reference, not copied, and read on each getCount and getView call, so changes to the
	 * caller's list show up on the next refresh.
	 */
	private List<CheckingcalBean> lists;

	public CheckingcalAdapter(Context context,List<CheckingcalBean> lists) {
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
		// Every row reports id 0; ids are not derived from the bean or the position.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;
		// The TextViews are looked up only when a row is first inflated; recycled rows get them
		// back from the tag set below.
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.list_item_checking_cal, null);

			holder.p_name = (TextView)view.findViewById(R.id.checking_p_name);
			holder.checking_time=(TextView)view.findViewById(R.id.checking_time);
			holder.checking_location=(TextView)view.findViewById(R.id.checking_location);
			holder.checking_status=(TextView)view.findViewById(R.id.checking_status);
			holder.checkout_time=(TextView)view.findViewById(R.id.checkout_time);
			holder.checkout_location=(TextView)view.findViewById(R.id.checkout_location);
			holder.checkout_status=(TextView)view.findViewById(R.id.checkout_status);
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.p_name.setText(lists.get(position).getP_name());
		holder.checking_time.setText(lists.get(position).getChecking_time());
		holder.checking_location.setText(lists.get(position).getChecking_location());
		
		// The bean's raw status is the key into Contant.CHECKING_STATUS, and the looked-up text is
		// what the row shows; check-out status below uses the same table.
		String checking_status_value=Contant.CHECKING_STATUS.get(lists.get(position).getChecking_status());
		holder.checking_status.setText(checking_status_value);
		
		holder.checkout_time.setText(lists.get(position).getCheckout_time());
		holder.checkout_location.setText(lists.get(position).getCheckout_location());
		
		String checkout_status_value=Contant.CHECKING_STATUS.get(lists.get(position).getCheckout_status());
		holder.checkout_status.setText(checkout_status_value);
		

		return view;
	}

	/**
	 * Caches the seven TextViews of one row so rebinding skips findViewById.
	 */
	public final class ViewHolder {
		public TextView p_name;
		public TextView checking_time;
		public TextView checking_location;
		public TextView checking_status;
		public TextView checkout_time;
		public TextView checkout_location;
		public TextView checkout_status;
	}
}
