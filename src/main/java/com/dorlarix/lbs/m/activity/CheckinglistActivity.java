/*
 * Lists inspection records page by page, Contant.NUMBER rows per page, with a search box that
 * filters by a query text. Every fetch runs CheckinglistThread on the shared req. Its callback
 * getCheckinglist turns the response into a message for handler, which appends a page to items on
 * the main thread or shows an error. page and req move together: load-more advances both, while a
 * search or an emptied search box resets to page 1 and clears the list first. Tapping a row opens
 * CheckingviewActivity with that row's cid, and the calendar button opens CheckingcalActivity.
 */
package com.dorlarix.lbs.m.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlarix.lbs.m.Contant;
import com.dorlarix.lbs.m.IUtil;
import com.dorlarix.lbs.m.R;
import com.dorlarix.lbs.m.adapter.CheckinglistAdapter;
import com.dorlarix.lbs.m.callback.CheckinglistCallback;
import com.dorlarix.lbs.m.entity.CheckinglistBean;
import com.dorlarix.lbs.m.entity.CheckinglistReq;
import com.dorlarix.lbs.m.entity.CheckinglistResp;
import com.dorlarix.lbs.m.thread.CheckinglistThread;
import com.dorlarix.util.FileLog;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

/**
 * 巡检记录
 */
public class CheckinglistActivity extends BaseActivity implements XListView.IXListViewListener, CheckinglistCallback{
	private static String TAG = CheckinglistActivity.class.getSimpleName();
	
	/**
	 * Shared with the adapter. Pages are appended here, and a search or an emptied search box
	 * clears it.
	 */
	private List<CheckinglistBean> items = new ArrayList<CheckinglistBean>();
	private CheckinglistAdapter mAdapter;
	private XListView mListView;
	private Handler mHandler;
	/**
	 * Page numbers start at 1. onLoadMore raises this and the handler lowers it again when a page
	 * fails.
	 */
	private int page = 1;
	private CheckinglistReq req;
	private EditText tvSearchText;
	private ImageView ivReset;
	private ImageView ivSearch;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			closeProgressbar();
			mListView.setMFootViewNormal();
			switch (msg.what) {
			case 0:
				// 追加加载到的数据，不足一页时关闭加载更多
				List<CheckinglistBean> tmp = (List<CheckinglistBean>) msg.obj;
				// A page shorter than the page size is taken as the last one. For a page size of
				// N, a page of fewer than N rows turns load-more off, while a full page leaves it
				// on.
				if (tmp.size() < Contant.NUMBER) {
					mListView.setPullLoadEnable(false);
				}
				items.addAll(tmp);
				mAdapter.notifyDataSetChanged();
				break;
			case 1:
				// the page asked for did not come: the next load asks for it again
				page--;
				String errMsg = (String)msg.obj;
				dialog(errMsg);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkinglist);

		btBack = (Button) findViewById(R.id.btBack);
		btBack.setOnClickListener(new OnBtBackClickListenerImpl());
		// 巡检日历按钮可见
		btCal = (Button) findViewById(R.id.btCal);
		btCal.setOnClickListener(new OnBtCalClickListenerImpl());
		btCal.setVisibility(View.VISIBLE);
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTopTitle.setText(getResources().getString(R.string.checking_list_title));//巡检列表
		
		mListView = (XListView) findViewById(R.id.xListView);
		mListView.setPullLoadEnable(true);
		
		// init list view
		mAdapter = new CheckinglistAdapter(getApplicationContext(), items);
		mListView.setAdapter(mAdapter);
		mListView.setPullRefreshEnable(false);// 关闭下拉刷新
		// Load-more gestures on the list call onLoadMore on this activity.
		mListView.setXListViewListener(this);
		// Separate plain handler, used to delay the fetch that a load-more gesture starts.
		mHandler = new Handler();
		
		mListView.setOnItemClickListener(new OnItemClickListenerImpl());
		
		tvSearchText = (EditText) findViewById(R.id.searchText);
		tvSearchText.setHint(getResources().getString(R.string.location_list_search_tip));
		tvSearchText.addTextChangedListener(new SearchWatcher());
		
		ivSearch = (ImageView)findViewById(R.id.doSearch);
		ivReset = (ImageView)findViewById(R.id.doReset);
		ivSearch.setOnClickListener(new OnBtSearchClickListenerImpl());

		spInfo = IUtil.getSpInfo(getApplicationContext());

		initSearchReq();//初始化查询条件
			
		geneItems();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 初始化查询条件
	 */
	private void initSearchReq(){
		req = new CheckinglistReq();
		// Page 1 with an empty query asks for the first page of all records.
		req.setPage(page);
		req.setNumber(Contant.NUMBER);
		req.setToken(spInfo.getToken());
		req.setE_id(spInfo.getLogin_sysid());
		req.setAccount(spInfo.getLogin_username());
		req.setQueryparam("");
	}
	
	private void geneItems() {
	    // Load-more is switched back on for every fetch. The handler switches it off again if the
	    // page comes back short.
	    mListView.setPullLoadEnable(true);
	    mListView.setMFootViewLoading();
			
		Thread thread = new Thread(new CheckinglistThread(this, req));
		thread.start();
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 0;
				items.clear();
				geneItems();
				onLoad();
			}
		}, 2000);
	}
	
	@Override
	public void onLoadMore() {
		// After a 2-second delay the page is advanced and written into req before fetching, so the
		// new rows are appended after the ones already shown.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page++;
				req.setPage(page);
				geneItems();
			}
		}, 2000);
	}

	@Override
	public void getCheckinglist(CheckinglistResp resp) {
		if (resp != null) {
			// SUCC sends the record list as what 0. ERR_TOKEN sends the err_98 text, and any other
			// code or a null response sends the err_99 text, both as what 1.
			if (Contant.SUCC.equals(resp.getResultcode())) {
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.obj = resp.getData();
				handler.sendMessage(msg);
			} else if(Contant.ERR_TOKEN.equals(resp.getResultcode())){
				//用户验证过期
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = getResources().getString(R.string.err_98);
				handler.sendMessage(msg);
			}else {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = getResources().getString(R.string.err_99);
				handler.sendMessage(msg);
			}
		} else {
			Message msg = handler.obtainMessage();
			msg.what = 1;
			msg.obj = getResources().getString(R.string.err_99);
			handler.sendMessage(msg);
		}
	}

	private class SearchWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			// 搜索框清空时重新加载全部记录
			String searchText = tvSearchText.getText().toString();
			// Acts only when the box becomes empty, so typing a query does not fetch anything.
			// Clearing the box repeats the search with an empty query, which brings back page 1 of
			// all records.
			if(searchText.equals("")) {
				openProgressbar(getResources().getString(R.string.reading));
				
				page = 1;
				items.clear();				
				req.setPage(page);
				req.setQueryparam(searchText);
				geneItems();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	}
	
	public class OnBtCalClickListenerImpl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			try{
				Intent intent = new Intent(CheckinglistActivity.this, CheckingcalActivity.class);
				startActivity(intent);
			}catch(Exception e){
				// A failure to start the calendar screen is logged rather than thrown.
				FileLog.e(TAG, e.toString());
			}
		}
		
	}
	
	private class OnItemClickListenerImpl implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// XListView keeps its header at position 0, so the row for items index n sits at
			// position n+1.
			String cid = items.get(position-1).getCid();
			Intent intent = new Intent(CheckinglistActivity.this, CheckingviewActivity.class);
			intent.putExtra("cid", cid);
			startActivity(intent);
		}
	}
	
	// 搜索按钮
	private class OnBtSearchClickListenerImpl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			openProgressbar(getResources().getString(R.string.reading));
			String searchText = tvSearchText.getText().toString();
			
			// The list is cleared and page reset before the fetch, so the new query's first page
			// is not appended after the old results.
			page = 1;
			items.clear();
			req.setPage(page);
			req.setQueryparam(searchText);
			geneItems();
		}

	}
	
}
