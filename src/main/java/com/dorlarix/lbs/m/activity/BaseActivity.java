/*
 * Base activity that gives subclasses popup helpers, a network check, date and time picker
 * dialogs, and a self-update flow. Every popup is centred over the view with id parent, so a
 * subclass layout needs that id or the popup fails and the error is swallowed. The update flow
 * runs in order: a CheckVersionTask runnable calls getServerVer, which fills newVerName,
 * newOrderNumber and apkName; the task compares them with the installed version and posts a code
 * to dHandler. Code 0 opens showUpdataDialog, which can call downLoadApk, and downLoadApk verifies
 * the signer before it launches the installer. The version fields are shared between these steps,
 * so getServerVer must succeed before the dialog or the download reads them.
 */
package com.dorlarix.lbs.m.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dorlarix.lbs.m.Contant;
import com.dorlarix.lbs.m.GlobalVar;
import com.dorlarix.lbs.m.IUtil;
import com.dorlarix.lbs.m.R;
import com.dorlarix.lbs.m.db.LocationSQLiteHelper;
import com.dorlarix.lbs.m.entity.SpInfo;
import com.dorlarix.util.FileLog;
import com.dorlarix.util.http.AndroidHttpClient;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseActivity extends Activity {
	
	private static final String TAG = "BaseActivity";

	 protected boolean networkAvailable;
	 
	 protected Context mContext;
	 protected LinearLayout loading;
	 protected LinearLayout ui;
	 protected SpInfo spInfo;
	 protected SharedPreferences sp;
	 protected PopupWindow popupWindowProgressbar;
	 protected PopupWindow popupWindowDialog;
	 protected PopupWindow popupWindowPg;
	 protected Button btBack;
	 protected Button btCal;
	 protected TextView tvTopTitle;
	 /**
	  * Dialog ids for onCreateDialog, chosen apart from DATE_DIALOG_ID and TIME_DIALOG_ID.
	  */
	 public static final int PROCESS_DIALOG = 33;
	 public static final int DELETE_DIALOG=34;
	 protected TextView btPopGps;
	 
	 protected String verName;//当前版本号
	 protected String newVerName;//新版本号
	 protected String newOrderNumber; //新版本显示序号
	 protected String orderNumber; //旧版本显示序号
	 protected String respMsg;
	 protected GlobalVar globalVar;
	 protected String apkName;
	 protected LocationSQLiteHelper locationHelper;
	 
	 protected void toast(String msg) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	 
	 
	 /**
	  * Full-screen, focusable popup; each call makes a new window and stores it in
	  * popupWindowProgressbar, which closeProgressbar later dismisses.
	  */
	 protected void openProgressbar(String msg) {
			try{
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			ViewGroup menuView = (ViewGroup) inflater.inflate(
					R.layout.pop_progressbar, null, true);
			popupWindowProgressbar = new PopupWindow(menuView, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, true);
			TextView tv = (TextView)menuView.findViewById(R.id.pop_progressbar);
			tv.setText(msg);
			// Gives the focusable popup a background so that the back key and outside touches
			// reach it on older Android releases.
			popupWindowProgressbar.setBackgroundDrawable(new BitmapDrawable());
			popupWindowProgressbar.setAnimationStyle(R.style.PopupAnimation);
			popupWindowProgressbar.showAtLocation((View) findViewById(R.id.parent),
					Gravity.CENTER, 0, 0);
			popupWindowProgressbar.update();
			}catch (Exception e) {
				Log.e(TAG,e.toString());
			}
		}

		protected void closeProgressbar() {
			try {
			// Before the first openProgressbar the field is null; the NullPointerException is
			// caught, so the call does nothing.
			if (popupWindowProgressbar.isShowing())
				popupWindowProgressbar.dismiss();
			}catch (Exception e) {
				
			}
		}

		/**
		 * Message popup sized to its content; both close buttons share one listener that dismisses
		 * popupWindowDialog, and any failure means no popup is shown at all.
		 */
		protected void dialog(String msg) {
			try{
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			ViewGroup menuView = (ViewGroup) inflater.inflate(
					R.layout.pop_dialog, null, true);
			
			Button btClose = (Button) menuView.findViewById(R.id.btClose);
			btClose.setOnClickListener(new OnBtCloseClickListenerImpl());
			Button btClose1 = (Button) menuView.findViewById(R.id.btClose1);
			btClose1.setOnClickListener(new OnBtCloseClickListenerImpl());
			TextView pop_dialog = (TextView) menuView.findViewById(R.id.pop_dialog);
			pop_dialog.setText(msg);
			
			popupWindowDialog = new PopupWindow(menuView,  LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, true);
			popupWindowDialog.setBackgroundDrawable(new BitmapDrawable());
			popupWindowDialog.setAnimationStyle(R.style.PopupAnimation);
			popupWindowDialog.showAtLocation((View) findViewById(R.id.parent),
					Gravity.CENTER, 0, 0);
			popupWindowDialog.update();
			
			}catch (Exception e) {
				
			}
	}
	 
	 
	 @Override
			public boolean dispatchTouchEvent(MotionEvent event) {
				// Every finger-down hides the soft keyboard while a view has focus; the event
				// still goes on to super, so taps reach views as usual.
				if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		            imm.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
				}
				return super.dispatchTouchEvent(event);
			}
	 
	 /**
	  * True as soon as any network reports CONNECTED; false when the service is missing or no
	  * network is connected.
	  */
	 public boolean isNetworkAvailable() {

		 ConnectivityManager  connectivity = (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		 
		    if (connectivity == null) {
		    	Log.e("NetWork available", "getSystemService rend null");
		    } else {
		        NetworkInfo[] info = connectivity.getAllNetworkInfo();
		        if (info != null) {
		            for (int i = 0; i < info.length; i++) {
		                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
		                    return true;
		                }
		            }
		        }
		    }
		 
		 return false;
		}
	 
	 /**
	  * Two-digit zero padding for dates and times: 7 gives "07", 12 gives "12".
	  */
	 protected static String pad(int c) {
			if (c >= 10)
				return String.valueOf(c);
			else
				return "0" + String.valueOf(c);
		}
	 
	 static final int DATE_DIALOG_ID = 0;
		static final int TIME_DIALOG_ID = 1;
		protected int mYear;
		protected int mMonth;
		protected int mDay;
		protected int mHour;
		protected int mMinute;
		/**
		 * Stores the chosen date, with the month zero-based as DatePicker gives it, then calls the
		 * updateDisplay hook.
		 */
		protected DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				mYear = year;
				mMonth = monthOfYear;
				mDay = dayOfMonth;
				updateDisplay();
			}
		};

		protected TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

				mHour = hourOfDay;
				mMinute = minute;
				updateDisplay();
			}
		};

		/**
		 * Empty hook that subclasses override to show the date and time fields after a pick.
		 */
		protected void updateDisplay() {

		}

		protected void onPrepareDialog(int id, Dialog dialog) {
	        switch (id) {
	        case DATE_DIALOG_ID:
	            break;
	        case TIME_DIALOG_ID:
	            break;
	        }
	    }

		/**
		 * The pickers open on the current mYear…mMinute values, so set them before showing the
		 * dialog; the time picker uses 12-hour mode. The loading dialog can be cancelled but the
		 * delete dialog cannot, and an unknown id returns null.
		 */
		protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
			break;
		case TIME_DIALOG_ID:
			dialog = new TimePickerDialog(this, mTimeSetListener, mHour,
					mMinute, false);
			break;
		case PROCESS_DIALOG:
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("加载中...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			dialog = progressDialog;
			break;
		case DELETE_DIALOG:
			ProgressDialog deleteProgressDialog = new ProgressDialog(this);
			deleteProgressDialog.setMessage("删除中...");
			deleteProgressDialog.setIndeterminate(true);
			deleteProgressDialog.setCancelable(false);
			dialog = deleteProgressDialog;
			break;
			

		default:
			dialog = null;
			break;
		}
		return dialog;
	}

		protected void openPopupWindowPG(String msg) {
				try{
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				ViewGroup menuView = (ViewGroup) inflater.inflate(
						R.layout.pop_gps, null, true);
				popupWindowPg = new PopupWindow(menuView, LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT, true);
				// Keeps the popup's TextView so callers can change its text while the window is
				// open.
				btPopGps = (TextView)menuView.findViewById(R.id.pop_gps);
				popupWindowPg.setBackgroundDrawable(new BitmapDrawable());
				popupWindowPg.setAnimationStyle(R.style.PopupAnimation);
				popupWindowPg.showAtLocation((View) findViewById(R.id.parent),
						Gravity.CENTER, 0, 0);
				popupWindowPg.update();
				}catch (Exception e) {
				}
			}
		
		protected class OnBtCloseClickListenerImpl implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				try {
					if(popupWindowDialog.isShowing())popupWindowDialog.dismiss();
				}catch (Exception e) {
				}
			}
		};
		
		public class OnBtBackClickListenerImpl implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				try{
				finish();
				}catch(Exception e){
					FileLog.e(TAG, e.toString());
				}
				
			}
		};
		
		/**
		 * Created when the activity is built on the main thread, so handleMessage runs there and
		 * background tasks can report to the UI through it. Codes: -1 fetch failed, 0 newer
		 * version found (obj carries the Context for the dialog), 2 download failed, 3 already up
		 * to date.
		 */
		Handler dHandler = new Handler() {// 创建消息处理器对象
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case -1:
					
					try {
						// popupWindowPg is null if openPopupWindowPG never ran; the exception is
						// logged and the toast still shows.
						popupWindowPg.dismiss();
					} catch (Exception e) {
						FileLog.e(TAG, e.toString());
					}
					Toast.makeText(getApplicationContext(), "获取服务器更新信息失败",
							Toast.LENGTH_SHORT).show();
					break;
				case 0:
					
					try {
						popupWindowPg.dismiss();
					} catch (Exception e) {
						FileLog.e(TAG, e.toString());
					}
					try{
					Context c = (Context) msg.obj;
					showUpdataDialog(c);
					}catch (Exception e) {
					}
					break;
				case 2:
					Toast.makeText(getApplicationContext(), "下载新版本失败",
							Toast.LENGTH_SHORT).show();
					break;// 下载失败
				case 3:
					
					try {
						popupWindowPg.dismiss();
					} catch (Exception e) {
						FileLog.e(TAG, e.toString());
					}
					Toast.makeText(getApplicationContext(), "当前已是最新版本",
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
		
		/**
		 * Compares the server's order number with the fixed local value "1": a server von of 2
		 * gives "2", which is not "1", so code 0 is sent. The outcome goes through dHandler, never
		 * straight to views.
		 */
		public class CheckVersionTask1 implements Runnable {
			private Context context;

			public CheckVersionTask1(Context context) {
				this.context = context;
			}

			public void run() {
				try {
					verName = IUtil.getVerName(context);
					orderNumber = "1";
					// When getServerVer returns false, the fetch failed: code -1.
					if(getServerVer()){
						
						// If the server array was empty, newOrderNumber is still null, equals
						// throws, and the catch below sends -1.
						if (!newOrderNumber.equals(orderNumber)){
							Log.i(TAG, "版本号不同 ,提示用户升级 ");
							Message msg = new Message();
							msg.what = 0;
							msg.obj = context;
							dHandler.sendMessage(msg);
							
							}else{
									Message msg = new Message();
									msg.what = 3;
									dHandler.sendMessage(msg);
								}
						}else{
							Message msg = new Message();
							msg.what = -1;
							dHandler.sendMessage(msg);
						}
					
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = -1;
					dHandler.sendMessage(msg);
				}

			}
		}
		
		/**
		 * The passed Context owns the dialog; "立即升级" starts downLoadApk, and the other button only
		 * dismisses.
		 */
		protected void showUpdataDialog(Context c) {
			try {
			AlertDialog.Builder builer = new AlertDialog.Builder(c);
			builer.setTitle("版本升级");
			StringBuffer sb = new StringBuffer();
			sb.append("当前版本:");
			sb.append(verName);
			sb.append(", 发现新版本:");
			sb.append(newVerName);
			builer.setMessage(sb.toString());
			// 当点确定按钮时从服务器上下载 新的apk 然后安装
			builer.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
				public void onClick(
						DialogInterface dialog, int which) {
					downLoadApk();
				}
			});
			// 当点取消按钮时关闭对话框
			builer.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
				public void onClick(
						DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			AlertDialog dialog = builer.create();
			dialog.show();
			}catch (Exception e) {
				
			}
		}
		
		/**
		 * Shows the progress dialog on the calling thread, then downloads and installs on a new
		 * thread, so the signer check and the install never block the UI.
		 */
		protected void downLoadApk() {
			final ProgressDialog pd = new ProgressDialog(this);
			pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pd.setMessage("正在下载更新");
			pd.show();

			new Thread() {
				@Override
				public void run() {
					try {

						File file = AndroidHttpClient.getFileFromServer(Contant.UPDATEServer+ apkName, pd,BaseActivity.this);

						// Waits three seconds after the download before the signer check.
						sleep(3000);
						// The check comes before install, so an APK whose signer differs never
						// reaches the installer; the thrown exception falls into the same catch as
						// a failed download and sends code 2.
						if (!hasSameSigner(file)) {
							throw new SecurityException("apk signature mismatch");
						}
						installAPK(file);
						pd.dismiss(); // 结束掉进度条对话框
					} catch (Exception e) {
						Message msg = new Message();
						msg.what = 2;
						dHandler.sendMessage(msg);
						pd.dismiss();
					}
				}
			}.start();
		}
		
		/**
		 * True only when the archive's package name equals this app's and both signature sets are
		 * non-empty and equal as sets, ignoring order and duplicates; any missing info or
		 * exception gives false.
		 */
		private boolean hasSameSigner(File file) {
			try {
				PackageManager pm = getPackageManager();
				PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
				PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
				if (archive == null || archive.signatures == null || archive.signatures.length == 0
						|| installed.signatures == null || installed.signatures.length == 0) {
					return false;
				}
				return getPackageName().equals(archive.packageName)
						&& new HashSet<Signature>(Arrays.asList(archive.signatures))
								.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
			} catch (Exception e) {
				return false;
			}
		}
		
		/**
		 * Hands the file to the system package installer through a file Uri with the APK MIME
		 * type.
		 */
		private void installAPK(File file) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			startActivity(intent);
		}
		
		/**
		 * Reads the first element of the returned array: von (an int, kept as its string form),
		 * vername and apkname. Any fetch or parse exception returns false. An empty array still
		 * returns true but leaves the three fields as they were.
		 */
		protected boolean getServerVer(){
			boolean flag = false;
			try{
			String verjson = AndroidHttpClient.getContent(Contant.URL+ Contant.QueryForAndroidManager);
			JSONArray array = new JSONArray(verjson);
				if (array.length() > 0) {
					JSONObject obj = array.getJSONObject(0);
					newOrderNumber = String.valueOf(obj .getInt("von"));
					newVerName = obj.getString("vername");
					apkName = obj.getString("apkname");
				}
				flag = true;
			}catch (Exception e) {

			}
			return flag;
		}
		
		/**
		 * Compares versionName strings rather than order numbers, and sends code 3 (already
		 * latest) when they are equal.
		 */
		public class CheckVersionTask implements Runnable {
			private Context context;

			public CheckVersionTask(Context context) {
				this.context = context;
			}

			public void run() {
				try {
					verName = IUtil.getVerName(context);
					orderNumber = "1";
					if(getServerVer()){
						
						// A plain string inequality, not an ordering: any server version name that
						// differs from the installed one sends code 0, which prompts the upgrade.
						if (!newVerName.equals(verName)){
							Log.i(TAG, "版本号不同 ,提示用户升级 ");
							Message msg = new Message();
							msg.what = 0;
							msg.obj = context;
							dHandler.sendMessage(msg);
							
						}else{
						Message msg = new Message();
						msg.what = 3;
						dHandler.sendMessage(msg);
						}
					}else{
						Message msg = new Message();
						msg.what = -1;
						dHandler.sendMessage(msg);
					}
					
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = -1;
					dHandler.sendMessage(msg);
				}

			}
		}
}
