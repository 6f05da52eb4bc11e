/*
 * Binds PlanlistBean records to rows showing a name-and-date line, a title and a status icon,
 * reusing recycled rows through a ViewHolder kept in the view's tag.
 */
package com.dorlarix.lbs.m.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlarix.lbs.m.R;
import com.dorlarix.lbs.m.entity.PlanlistBean;

import java.util.List;

public class PlanlistAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<PlanlistBean> lists;

	public PlanlistAdapter(Context context,List<PlanlistBean> lists) {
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
		// Every row reports id 0, whatever its position.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;
		// Views are looked up only on first inflation of list_item_plan; recycled rows reuse the
		// holder from the tag.
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.list_item_plan, null);

			holder.rdate = (TextView)view.findViewById(R.id.plan_rdate);
			holder.title=(TextView)view.findViewById(R.id.plan_title);
			holder.status=(ImageView)view.findViewById(R.id.plan_status);
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Joins the name and rdate with four spaces, so a name A and rdate B show as "A    B".
		holder.rdate.setText(lists.get(position).getP_name()+"    "+lists.get(position).getRdate());
		holder.title.setText(lists.get(position).getTitle());
		
		// Only the status string "3" gets icon_yes; any other value, including null, gets icon_no.
		// Both branches set the background, so a recycled row never keeps the previous item's
		// icon.
		if("3".equals(lists.get(position).getStatus())){
			holder.status.setBackgroundResource(R.drawable.icon_yes);
		}else{
			holder.status.setBackgroundResource(R.drawable.icon_no);
		}
		
		return view;
	}

	public final class ViewHolder {
		public TextView rdate;
		public TextView title;
		public ImageView status;
	}
}
