/*
 * Shows the inspection records of one day, and only days before today are accepted. The label
 * starts on yesterday. The arrow buttons step one day back or forward from the date in the label,
 * and the date dialog's result arrives through updateDisplay. Each accepted day is written into
 * both date fields of the shared req and fetched on a new CheckingcalThread. Its callback
 * getCheckingcal turns the response into a message for handler, which replaces the list contents
 * on the main thread. requestThread and the emptied message queue together let only the answer for
 * the last requested day reach the list.
 */
package com.dorlarix.lbs.m.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlarix.lbs.m.Contant;
import com.dorlarix.lbs.m.IUtil;
import com.dorlarix.lbs.m.R;
import com.dorlarix.lbs.m.adapter.CheckingcalAdapter;
import com.dorlarix.lbs.m.callback.CheckingcalCallback;
import com.dorlarix.lbs.m.entity.CheckingcalBean;
import com.dorlarix.lbs.m.entity.CheckingcalReq;
import com.dorlarix.lbs.m.entity.CheckingcalResp;
import com.dorlarix.lbs.m.thread.CheckingcalThread;
import com.dorlarix.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 巡检日历
 */
public class CheckingcalActivity extends BaseActivity implements CheckingcalCallback{
	private static String TAG = CheckingcalActivity.class.getSimpleName();
	
	/**
	 * The adapter is built on this same list, so the list is changed in place and then announced
	 * with notifyDataSetChanged.
	 */
	private List<CheckingcalBean> items = new ArrayList<CheckingcalBean>();
	private CheckingcalAdapter mAdapter;
	private ListView mListView;
	private String select_date;
	private CheckingcalReq req;
	private ImageButton doLeft;
	private ImageButton doRight;
	private TextView tvSelectDate;
	/** The thread of the last request: only its answer is shown, the day in the label. */
	private volatile Thread requestThread;
	
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			closeProgressbar();
			loading.setVisibility(View.GONE);
			switch (msg.what) {
			case 0:
				try {
					// Cleared before the cast and copy, so a null or non-list payload throws, the
					// exception is printed and the list stays empty rather than still showing the
					// previous day.
					items.clear();
					List<CheckingcalBean> tmp = (List<CheckingcalBean>) msg.obj;
					items.addAll(tmp);
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			case 1:
				String errMsg = (String)msg.obj;
				CheckingcalActivity.this.dialog(errMsg);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkingcal);

		btBack = (Button) findViewById(R.id.btBack);
		btBack.setOnClickListener(new OnBtBackClickListenerImpl());
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTopTitle.setText(getResources().getString(R.string.checking_cal));//巡检日历
		
		loading = (LinearLayout) findViewById(R.id.loading);
		mListView = (ListView) findViewById(R.id.xListView);
		mListView.setDividerHeight(0);
		
		// init list view
		mAdapter = new CheckingcalAdapter(getApplicationContext(), items);
		mListView.setAdapter(mAdapter);
		
		// 选择时间
		tvSelectDate = (TextView) findViewById(R.id.tvSelectDate);
		doLeft = (ImageButton)findViewById(R.id.doLeft);
		doRight = (ImageButton)findViewById(R.id.doRight);
		doLeft.setOnClickListener(new OnBtSelectDateClickListenerImpl(-1));
		doRight.setOnClickListener(new OnBtSelectDateClickListenerImpl(1));
		
		// Yesterday, the same day initSearchReq writes into the label, so the date dialog opens on
		// the day that is shown.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -1);
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		
		tvSelectDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});
		
		spInfo = IUtil.getSpInfo(getApplicationContext());

		initSearchReq();//设置查询条件
			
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
		// One day before now. Both date bounds get the same value, so the query covers that single
		// day.
		select_date = Util.datePlusMinus(new Date(), -1);
		tvSelectDate.setText(select_date);
		
		req = new CheckingcalReq();
		req.setToken(spInfo.getToken());
		req.setE_id(spInfo.getLogin_sysid());
		req.setAccount(spInfo.getLogin_username());
		req.setDate1(select_date);
		req.setDate2(select_date);
	}
	
	private void geneItems() {
		
		Thread thread = new Thread(new CheckingcalThread(this, req));
		// Set before start(), so the new thread already equals requestThread when it calls back.
		requestThread = thread;
		// an earlier day's answer that is still queued is not shown
		handler.removeCallbacksAndMessages(null);
		thread.start();
	}

	@Override
	public void updateDisplay() {
		String tmpMonth = "";
		// Pads the 0-based month after adding 1: mMonth 0 gives "01", mMonth 10 gives "11".
		if(String.valueOf(mMonth + 1).length() == 1) {
			tmpMonth = "0"+((mMonth + 1));
		} else {
			tmpMonth = String.valueOf(mMonth + 1);
		}
		
		String tmpDay = "";
		// Same padding for the day: mDay 5 gives "05", mDay 25 stays "25".
		if(String.valueOf(mDay).length() == 1) {
			tmpDay = "0"+mDay;
		} else {
			tmpDay = String.valueOf(mDay);
		}
		String displayDate = mYear + "-" + tmpMonth + "-"
				+ tmpDay;
		
		Date tmpDate = Util.strToDate(displayDate, Util.DATE_FORMAT);
		// Today's date is formatted and parsed back with the same format as tmpDate, so both are
		// compared at the same precision. A chosen day equal to today or later is refused with a
		// toast, and nothing is fetched.
		Date currentDate = Util.strToDate(Util.dateToStr(new Date(), Util.DATE_FORMAT), Util.DATE_FORMAT);
		if (tmpDate.getTime() >= currentDate.getTime()) {

			// The label keeps the day shown, so the arrow buttons step from it.
			toast(getResources().getString(R.string.checking_selectdate_err));
		} else {
			// Label, request and fetch change together only for an accepted day, so the label
			// always names the day whose data was last requested.
			tvSelectDate.setText(displayDate);
			loading.setVisibility(View.VISIBLE);
			req.setDate1(displayDate);
			req.setDate2(displayDate);
			geneItems();
		}
	}

	@Override
	public void getCheckingcal(CheckingcalResp resp) {
		// Compared with the thread geneItems started last. An answer delivered on any other thread
		// is dropped without touching the list or the loading view.
		if (Thread.currentThread() != requestThread) {
			return;// a later request asked for another day
		}
		if (resp != null) {
			// SUCC sends the data as what 0. ERR_TOKEN sends the err_98 text, and any other code
			// or a null response sends the err_99 text, both as what 1.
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
	
	// 选择日期
	private class OnBtSelectDateClickListenerImpl implements View.OnClickListener {
	
		/**
		 * Day offset added to the label's date: -1 for the left button, 1 for the right.
		 */
		private int op;
		
		public OnBtSelectDateClickListenerImpl(int op) {
			this.op = op;
		}
		
		@Override
		public void onClick(View v) {
			// Steps from the date text in the label, not from mYear, mMonth and mDay. With the
			// label on yesterday, pressing right gives today, which the check below refuses.
			String displayDate = Util.datePlusMinus(Util.strToDate(tvSelectDate.getText().toString(), Util.DATE_FORMAT), op);
			
			Date tmpDate = Util.strToDate(displayDate, Util.DATE_FORMAT);
			Date currentDate = Util.strToDate(Util.dateToStr(new Date(), Util.DATE_FORMAT), Util.DATE_FORMAT);
			if (tmpDate.getTime() >= currentDate.getTime()) {
				toast(getResources().getString(R.string.checking_selectdate_err));
			} else {
				tvSelectDate.setText(displayDate);
				loading.setVisibility(View.VISIBLE);
				req.setDate1(displayDate);
				req.setDate2(displayDate);
				geneItems();
			}
		}

	}

}
