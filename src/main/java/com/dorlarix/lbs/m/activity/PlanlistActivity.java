/*
 * Paged plan list with search. onCreate builds req from the stored token, system id and username
 * and loads page 1 through a PlanlistThread. The result returns through getPlanlist, which posts
 * it to handler; handler either appends the rows to items and refreshes the adapter or shows an
 * error. Search and load-more share the page counter, the items list and the one req object, and
 * each sets the page and query on req before calling geneItems. Tapping a row opens
 * PlanviewActivity with that plan's id.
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
import com.dorlarix.lbs.m.adapter.PlanlistAdapter;
import com.dorlarix.lbs.m.callback.PlanlistCallback;
import com.dorlarix.lbs.m.entity.PlanlistBean;
import com.dorlarix.lbs.m.entity.PlanlistReq;
import com.dorlarix.lbs.m.entity.PlanlistResp;
import com.dorlarix.lbs.m.thread.PlanlistThread;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

public class PlanlistActivity extends BaseActivity implements XListView.IXListViewListener,PlanlistCallback{

	private static String TAG = PlanlistActivity.class.getSimpleName();
	
	private XListView mListView;
    private List<PlanlistBean> items = new ArrayList<PlanlistBean>();
    private Handler mHandler;
    private PlanlistAdapter mAdapter;
    /**
     * Number of the page last asked for. It starts at 1, and search and load-more copy it into req
     * before loading.
     */
    private int page = 1;
    private PlanlistReq req;
    
    //搜索
	private EditText tvSearchText;
	private ImageView ivSearch,ivReset;
	
	/**
	 * what 0 carries a page of PlanlistBean rows and what 1 an error text. Every message closes
	 * the progress bar and sets the list footer back to normal.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {  
        @SuppressWarnings("unchecked")
		@Override  
        public void handleMessage(Message msg) {  
        	closeProgressbar();
        	mListView.setMFootViewNormal();
            switch (msg.what) {  
                case 0: 
                	List<PlanlistBean> tmp = (List<PlanlistBean>)msg.obj;
                	// A page shorter than Contant.NUMBER is taken as the last one, so load-more is
                	// switched off. If NUMBER were 10, a page of 7 rows would end paging.
                	if(tmp.size()<Contant.NUMBER){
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
            }
        }
    };

	@Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.activity_planlist);
        //初始化页面顶部
        btBack = (Button) findViewById(R.id.btBack);
        btBack.setOnClickListener(new BaseActivity.OnBtBackClickListenerImpl());
        tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
        tvTopTitle.setText(getResources().getString(R.string.plan_list_title));
       
        //标准内容
        mListView = (XListView) findViewById(R.id.xListView);
        mListView.setPullLoadEnable(true);  
        mAdapter = new PlanlistAdapter(getApplicationContext(), items);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this);
        mHandler = new Handler();  
        mListView.setOnItemClickListener(new OnItemClickListenerImpl());
        
        //处理搜索
        tvSearchText = (EditText) findViewById(R.id.searchText);
        tvSearchText.setHint(getResources().getString(R.string.location_list_search_tip));
        tvSearchText.addTextChangedListener(new SearchWatcher());
        ivSearch = (ImageView) findViewById(R.id.doSearch);
        ivReset = (ImageView) findViewById(R.id.doReset);
        ivSearch.setOnClickListener(new OnBtSearchClickListenerImpl());
        
        // spInfo must be loaded before initSearchReq, which copies the token, system id and
        // username from it.
        spInfo = IUtil.getSpInfo(getApplicationContext());
        initSearchReq();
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
    
    
    private void initSearchReq(){
		req = new PlanlistReq();
		req.setPage(page);
		req.setNumber(Contant.NUMBER);
		req.setToken(spInfo.getToken());
		req.setE_id(spInfo.getLogin_sysid());
		req.setAccount(spInfo.getLogin_username());
		req.setQueryparam("");
    }
    
    private void geneItems() {  
    	// Turns load-more back on each time, since a short earlier page may have switched it off.
    	// The thread reads req as the caller left it.
    	mListView.setPullLoadEnable(true);
    	mListView.setMFootViewLoading();
    	Thread thread = new Thread(new PlanlistThread(this, req));
        thread.start();
    }
    
    /**
     * Stops the header and footer animations and sets the refresh time label.
     */
    private void onLoad() {  
        mListView.stopRefresh();  
        mListView.stopLoadMore();  
        mListView.setRefreshTime("刚刚");  
    }

	@Override
	public void onRefresh() {
        // After a two-second delay, drops all rows and reloads. page becomes 0 here, so a
        // following load-more moves it to 1.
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
        // After a two-second delay, moves to the next page, e.g. from 1 to 2, and asks for it with
        // the current query.
        mHandler.postDelayed(new Runnable() {  
            @Override  
            public void run() {  
            	page++;
            	req.setPage(page);
            	geneItems();
            }  
        }, 2000); 
	}
	
	/*
	 * 内部类实现搜索文本框
	 */
	private class SearchWatcher implements TextWatcher{
		@Override
		public void afterTextChanged(Editable s) {
			String searchText = tvSearchText.getText().toString();
			// Reloads only when the box has been cleared, going back to page 1 with an empty
			// query. Typed text is searched only through the search icon.
			if(searchText.equals("")){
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
	
	/**
	 * 内部类：实现搜索Click事件
	 */
	private class OnBtSearchClickListenerImpl implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Starts a new search at page 1 with the box text as the query. Rows are cleared first
			// so the results are not appended to the old list.
			openProgressbar(getResources().getString(R.string.reading));
			String searchText = tvSearchText.getText().toString();
			page = 1;
			items.clear(); 
			req.setPage(page);
			req.setQueryparam(searchText);
			geneItems();
		}
	}

	/**
	 * 内部类：实现查看预案的Click事件
	 */
	private class OnItemClickListenerImpl implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position is one higher than the index in items, so row position 1 maps to items
			// index 0.
			String planid = items.get(position-1).getPlanid();
			Intent intent = new Intent(PlanlistActivity.this, PlanviewActivity.class);  
			intent.putExtra("planid",planid);
			startActivity(intent);
		}
	}

	/**
	 * Turns the thread's result into a Message. Success sends the data as what 0. A failure code
	 * sends what 1 with err_98 for Contant.ERR_TOKEN and err_99 for any other code, and a null
	 * response also gets err_99.
	 */
	@Override
	public void getPlanlist(PlanlistResp resp) {
		if(resp!=null){
			if(Contant.SUCC.equals(resp.getResultcode())){
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.obj = resp.getData();
				handler.sendMessage(msg);
			}else {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = getResources().getString(Contant.ERR_TOKEN.equals(resp.getResultcode()) ? R.string.err_98 : R.string.err_99);
				handler.sendMessage(msg);
			}
		}else{
			Message msg = handler.obtainMessage();
			msg.what = 1;
			msg.obj = getResources().getString(R.string.err_99);
			handler.sendMessage(msg);
		}
	}
}
