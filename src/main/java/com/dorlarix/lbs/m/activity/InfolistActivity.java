/*
 * Shows a paged list of records fetched by InfolistThread and lets the user filter it with a
 * search box. One InfolistReq, built in initSearchReq, carries the page, page size, login details
 * and query. geneItems starts a thread with that request, and the thread reports back through
 * getInfolist. getInfolist turns the result into message 0 (data) or message 1 (error text) for
 * the handler. The handler appends the data and turns off load-more when a page comes back short,
 * or it steps page back and shows the error. Search, clearing the box and load-more each change
 * req before calling geneItems, and tapping a row opens InfoviewActivity with that row's upid.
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
import com.dorlarix.lbs.m.adapter.InfolistAdapter;
import com.dorlarix.lbs.m.callback.InfolistCallback;
import com.dorlarix.lbs.m.entity.InfolistBean;
import com.dorlarix.lbs.m.entity.InfolistReq;
import com.dorlarix.lbs.m.entity.InfolistResp;
import com.dorlarix.lbs.m.thread.InfolistThread;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

/**
 * 用于展示信息列表，支持模糊查询
 * 
 */
public class InfolistActivity extends BaseActivity implements XListView.IXListViewListener, InfolistCallback {
	private static String TAG = InfolistActivity.class.getSimpleName();
	private XListView mListView;
	private InfolistAdapter mAdapter;
	/**
	 * The adapter reads this same list, so clearing it or appending to it and then calling
	 * notifyDataSetChanged is enough to refresh the rows.
	 */
	private List<InfolistBean> items = new ArrayList<InfolistBean>();
	private Handler mHandler;
	private ImageView ivSearch;
	private ImageView ivReset;
	private EditText tvCustSearchText;// 搜索框模糊查询
	private int page = 1;
	private InfolistReq req;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infolist);

		btBack = (Button) findViewById(R.id.btBack);
		btBack.setOnClickListener(new OnBtBackClickListenerImpl());
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTopTitle.setText(getResources().getString(R.string.info_list_title));
		
		mListView = (XListView) findViewById(R.id.xListView);
		mListView.setPullLoadEnable(true);
		mAdapter = new InfolistAdapter(getApplicationContext(), items);
		mListView.setAdapter(mAdapter);
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this);
		mHandler = new Handler();
		mListView.setOnItemClickListener(new OnItemClickListenerImpl());
		
		//列表头部-查询部分
		tvCustSearchText = (EditText) findViewById(R.id.searchText);
		tvCustSearchText.addTextChangedListener(new SearchWatcher());
		ivSearch = (ImageView)findViewById(R.id.doSearch);
		ivReset = (ImageView)findViewById(R.id.doReset);
		ivSearch.setOnClickListener(new OnBtSearchClickListenerImpl());
		
		// spInfo must be loaded first, because initSearchReq reads the token, system id and user
		// name from it.
		spInfo = IUtil.getSpInfo(getApplicationContext());
		initSearchReq();
		// First load uses page 1 and an empty query.
		geneItems();
	}
	
	@Override
    protected void onStart(){
    	super.onStart();
    }
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	
	private void initSearchReq(){
		req = new InfolistReq();
		req.setPage(page);
		// Page size 20; the handler compares against the same number to detect the last page.
		req.setNumber(Contant.NUMBER);
		req.setToken(spInfo.getToken());
		req.setE_id(spInfo.getLogin_sysid());
		req.setAccount(spInfo.getLogin_username());
		req.setQueryparam("");
	}

	private void geneItems() {
		// This turns load-more back on, so a fresh search can page again after a short page turned
		// it off.
		mListView.setPullLoadEnable(true);
		mListView.setMFootViewLoading();
		Thread thread = new Thread(new InfolistThread(this, req));
		thread.start();
	}

	private void onLoad() {
		// Stops both the header and footer indicators and sets the refresh time label to "刚刚"
		// (just now).
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// The reload runs after a 2000 ms delay.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 0;
				items.clear();
				geneItems();
				// This runs right after the thread starts, so the indicators stop before the data
				// arrives.
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The page is advanced before the request is sent. If the request fails, the
				// handler's page-- puts it back.
				page++;
				req.setPage(page);
				geneItems();
			}
		}, 2000);
	}

	/**
	 * 查询列表信息接口回调函数
	 */
	@Override
	public void getInfolist(InfolistResp resp) {
		// Result code "1" delivers the data; "98" (login expired) shows err_98;
		// any other code or a null response shows err_99.
		if(resp!=null){
			if (Contant.SUCC.equals(resp.getResultcode())) {
				// obtainMessage takes a message from the shared pool instead of allocating a new
				// one.
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.obj = resp.getData();
				handler.sendMessage(msg);
			} else {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = getResources().getString(Contant.ERR_TOKEN.equals(resp.getResultcode()) ? R.string.err_98 : R.string.err_99);
				handler.sendMessage(msg);
			}
		} else {
			Message msg = handler.obtainMessage();
			msg.what = 1;
			msg.obj = getResources().getString(R.string.err_99);
			handler.sendMessage(msg);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Every reply closes the progress dialog that a search opened and resets the footer,
			// whether it succeeded or failed.
			closeProgressbar();
			mListView.setMFootViewNormal();
			switch (msg.what) {
			case 0:
				List<InfolistBean> tmp = (List<InfolistBean>) msg.obj;
				// Rows are appended, so load-more pages pile up. Search clears items before it
				// asks again.
				items.addAll(tmp);
				// With a page size of 20, a reply of 13 rows turns load-more off. A reply of
				// exactly 20 keeps it on, so the next load may return 0 rows and turn it off then.
				if(tmp.size() < Contant.NUMBER){
					mListView.setPullLoadEnable(false);
				}
				mAdapter.notifyDataSetChanged();
				break;
			case 1:
				// the page asked for did not come: the next load asks for it again
				page--;
				String errMsg = (String) msg.obj;
				dialog(errMsg);
				break;
			default:
				break;
			}
		}
	};

	private class OnItemClickListenerImpl implements
			android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Subtracts 1 so the first data row maps to items index 0.
			String upid =  items.get(position - 1).getUpid();
			Intent intent = new Intent(InfolistActivity.this, InfoviewActivity.class);
			intent.putExtra("upid", upid);
			startActivity(intent);
		}
	}

	private class SearchWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			String searchText = tvCustSearchText.getText().toString();//获取搜索框内容
			// Only emptying the box reloads the unfiltered list. Typed text waits for the search
			// button.
			if("".equals(searchText)){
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
	
	private class OnBtSearchClickListenerImpl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			openProgressbar(getResources().getString(R.string.reading));
			String custSearchText = tvCustSearchText.getText().toString();
			// Search restarts at page 1 and clears the old rows, so results from an earlier query
			// or page are not mixed in.
			page = 1;
			items.clear();
			req.setPage(page);
			req.setQueryparam(custSearchText);
			geneItems();
		}
	}

}
