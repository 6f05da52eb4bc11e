// A small replacement for the open-source XListView widget: a ListView with a header row and a
// "load more" footer, offering only the members this app calls.
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with one header row (so item positions start at 1) and a footer that loads more.
 * The header shows the refresh state and time when refreshing is enabled; tapping it asks the
 * listener to refresh. The footer shows "查看更多", or "正在加载..." while loading; tapping it
 * while loading more is enabled asks the listener to load more. With loading more disabled the
 * footer is hidden.
 */
public class XListView extends ListView {
	private static final String HEADER_HINT = "下拉刷新";
	private static final String HEADER_REFRESHING = "正在刷新...";
	private static final String FOOTER_NORMAL = "查看更多";
	private static final String FOOTER_LOADING = "正在加载...";

	/** The activity's callbacks for refreshing and loading more. */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private TextView mHeaderView;
	private TextView mFooterView;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private String mRefreshTime;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);

		// Each row is a container, so hiding its text leaves a row of no height.
		LinearLayout headerRow = new LinearLayout(context);
		mHeaderView = new TextView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderView.setPadding(pad, pad, pad, pad);
		mHeaderView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startRefresh();
			}
		});
		headerRow.addView(mHeaderView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addHeaderView(headerRow, null, false);

		LinearLayout footerRow = new LinearLayout(context);
		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setPadding(pad, pad, pad, pad);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footerRow.addView(mFooterView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addFooterView(footerRow, null, false);

		updateHeader();
		updateFooter();
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/** Enables or disables refreshing; the header row's text is hidden when disabled. */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			mPullRefreshing = false;
		}
		updateHeader();
	}

	/** Enables or disables loading more; the footer is hidden when disabled. */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mPullLoading = false;
		}
		updateFooter();
	}

	/** Ends a refresh started from the header. */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			updateHeader();
		}
	}

	/** Ends a load started from the footer; the footer goes back to its normal text. */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			updateFooter();
		}
	}

	/** Sets the time shown in the header as the last refresh. */
	public void setRefreshTime(String time) {
		mRefreshTime = time;
		updateHeader();
	}

	/** Shows the footer's normal state: "查看更多", and tapping loads more. */
	public void setMFootViewNormal() {
		mPullLoading = false;
		updateFooter();
	}

	/** Shows the footer's loading state: "正在加载...", and tapping does nothing. */
	public void setMFootViewLoading() {
		mPullLoading = true;
		updateFooter();
	}

	/** Stand-in hook: the footer's text view, which a tap on loads more. */
	public TextView getFooterView() {
		return mFooterView;
	}

	private void startRefresh() {
		if (!mEnablePullRefresh || mPullRefreshing) {
			return;
		}
		mPullRefreshing = true;
		updateHeader();
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		updateFooter();
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private void updateHeader() {
		String text = mPullRefreshing ? HEADER_REFRESHING : HEADER_HINT;
		if (mRefreshTime != null) {
			text = text + "\n最近更新：" + mRefreshTime;
		}
		mHeaderView.setText(text);
		mHeaderView.setVisibility(mEnablePullRefresh ? View.VISIBLE : View.GONE);
	}

	private void updateFooter() {
		mFooterView.setText(mPullLoading ? FOOTER_LOADING : FOOTER_NORMAL);
		mFooterView.setVisibility(mEnablePullLoad ? View.VISIBLE : View.GONE);
	}
}
