/*
 * Login screen. It fills in the system id, the username and, when remember-password is on, the
 * password from stored preferences. On login it checks the three fields, saves them and starts a
 * LoginThread with a LoginReq. The result comes back through login(), which wraps it in a Message
 * for handler. handler then either stores the name, username and menu and opens MainActivity with
 * the response, or shows an error dialog.
 */
package com.dorlarix.lbs.m.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlarix.lbs.m.Contant;
import com.dorlarix.lbs.m.IUtil;
import com.dorlarix.lbs.m.R;
import com.dorlarix.lbs.m.callback.LoginCallback;
import com.dorlarix.lbs.m.entity.LoginReq;
import com.dorlarix.lbs.m.entity.LoginResp;
import com.dorlarix.lbs.m.thread.LoginThread;

public class LoginActivity extends BaseActivity implements LoginCallback {
	private static String TAG = LoginActivity.class.getSimpleName();
	private TextView tvLoginForgotPassword;
	private Button btLoginDemo,btLogin;
	private EditText etLoginSysid, etLoginUsername, etLoginPassword;
	private TextView tvRemeberPassword;
	private ImageView ivRemeberPassword;
	
	/**
	 * Receives what login() sends: what 1 carries a successful LoginResp, what 99 an error text.
	 * Both close the progress bar that the login click opened.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			closeProgressbar();
			switch(msg.what){
			case 1:
				LoginResp resp = (LoginResp)msg.obj;
				Log.d(TAG,resp.toString());
				IUtil.writeSharedPreference(mContext, "e_name", resp.getE_name());
				IUtil.writeSharedPreference(mContext, "username", resp.getUsername());
				IUtil.writeSharedPreference(mContext, "e_menu",resp.getE_menu());
				Intent intent = new Intent(LoginActivity.this, MainActivity.class);  
				Bundle extras = new Bundle();
				extras.putSerializable("loginResp", resp);
				intent.putExtras(extras);
				startActivity(intent);
				// Finishing removes the login screen, so Back from MainActivity does not come back
				// here.
				finish();
				break;
			case 99:
				String errMsg = (String)msg.obj;
				dialog(errMsg);
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mContext = getApplicationContext();
		spInfo = IUtil.getSpInfo(mContext);
		// mContext and spInfo must be set first, because initComplements reads the stored login
		// values from spInfo.
		initComplements();
	}

	/**
	 * 初始化控件
	 */
	private void initComplements() {
		etLoginSysid = (EditText)findViewById(R.id.etLoginSysid);
		etLoginUsername = (EditText)findViewById(R.id.etLoginUsername);
		etLoginPassword = (EditText)findViewById(R.id.etLoginPassword);
		ivRemeberPassword = (ImageView)findViewById(R.id.ivRemeberPassword);
		tvRemeberPassword = (TextView)findViewById(R.id.tvRemeberPassword);
		tvLoginForgotPassword = (TextView)findViewById(R.id.tvLoginForgotPassword);
		btLoginDemo = (Button)findViewById(R.id.btLoginDemo);
		btLogin = (Button)findViewById(R.id.btLogin);
		ivRemeberPassword.setOnClickListener(new OnBtLoginRemeberPasswordClickListenerImpl());
		tvRemeberPassword.setOnClickListener(new OnBtLoginRemeberPasswordClickListenerImpl());
		tvLoginForgotPassword.setOnClickListener(new OnBtLoginForgotPasswordClickListenerImpl());
		btLoginDemo.setOnClickListener(new OnBtLoginDemoClickListenerImpl());
		btLogin.setOnClickListener(new OnBtLoginClickListenerImpl());
		etLoginSysid.setText(spInfo.getLogin_sysid());
		etLoginUsername.setText(spInfo.getLogin_username());
		// An empty remember flag means off and "0" means on. The password is filled in only when
		// the flag is on and the system id, username and password were all stored; otherwise the
		// field stays blank.
		if(!"".equals(spInfo.getLogin_remeber_password())){
			ivRemeberPassword.setImageResource(R.drawable.checkbox_press);
			if(!"".equals(spInfo.getLogin_sysid()) &&
					!"".equals(spInfo.getLogin_username()) &&
					!"".equals(spInfo.getLogin_password())){
				etLoginPassword.setText(spInfo.getLogin_password());
			}
		}
		
	}
	
	/**
	 * 内部类：实现记住密码的点击
	 */
	private class OnBtLoginRemeberPasswordClickListenerImpl implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Toggles the flag. Empty becomes "0", with the checked image and a tip; any other
			// value goes back to empty and unchecked. spInfo is updated along with the preference
			// so the next click sees the new value.
			if("".equals(spInfo.getLogin_remeber_password())){
				ivRemeberPassword.setImageResource(R.drawable.checkbox_press);
				spInfo.setLogin_remeber_password("0");
				IUtil.writeSharedPreference(mContext, "login_remeber_password", "0");
				toast(getResources().getString(R.string.password_tip));
			}else{
				ivRemeberPassword.setImageResource(R.drawable.checkbox_normal);
				spInfo.setLogin_remeber_password("");
				IUtil.writeSharedPreference(mContext, "login_remeber_password", "");
			}
			
		}
	}
	
	/**
	 * 内部类：实现忘记密码的点击
	 */
	private class OnBtLoginForgotPasswordClickListenerImpl implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			toast("OnBtLoginForgotPasswordClickListenerImpl");
		}
	}
	
	/**
	 * 内部类：实现DEMO的点击
	 */
	private class OnBtLoginDemoClickListenerImpl implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			toast("OnBtLoginDemoClickListenerImpl");
		}
	}
	
	/**
	 * 内部类：实现登录的点击
	 */
	private class OnBtLoginClickListenerImpl implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Checks run in order: network, system id, username, then password. The first failure
			// shows its message and nothing is sent.
			if(!isNetworkAvailable()){
				toast(getResources().getString(R.string.err_network));
				return;
			}
			String login_sysid = etLoginSysid.getText().toString();
			String login_username = etLoginUsername.getText().toString();
			String login_password = etLoginPassword.getText().toString();
			if("".equals(login_sysid)){
				dialog(getResources().getString(R.string.login_sysid_tip));
				return;
			}
			if("".equals(login_username)){
				dialog(getResources().getString(R.string.login_username_tip));
				return;
			}
			if("".equals(login_password)){
				dialog(getResources().getString(R.string.login_password_tip));
				return;
			}
			//记住一些现在的操作
			IUtil.writeSharedPreference(mContext, "login_sysid", login_sysid);
			IUtil.writeSharedPreference(mContext, "login_username", login_username);
			IUtil.writeSharedPreference(mContext, "login_password", login_password);
			// The three values are stored whether or not remember-password is on; the flag only
			// decides whether initComplements fills in the password next time. The progress bar
			// stays up until handler closes it.
			openProgressbar(getResources().getString(R.string.logining));
			Thread loginThread = new Thread(new LoginThread(LoginActivity.this, new LoginReq(login_sysid, login_username, login_password)));
			loginThread.start();
		}
	}

	/**
	 * Wraps the result in a Message so view changes happen in handler. A null response gives what
	 * 99 with login_err_unknown, and Contant.SUCC gives what 1 with the response. Any other code
	 * gives what 99 with a text picked by code: "4" picks login_err_4, while "7" or a null code
	 * stays at login_err_99.
	 */
	@Override
	public void login(LoginResp resp) {
		Message msg = new Message();
		if(resp==null){
			String errMsg = getResources().getString(R.string.login_err_unknown);
			msg.what = 99;
			msg.obj = errMsg;
		}else{
			//登录正常
			if(resp.getResultcode()!=null && Contant.SUCC.equals(resp.getResultcode())){
				msg.what = 1;
				msg.obj = resp;
			}else{
				String errMsg = getResources().getString(R.string.login_err_99);
				if("2".equals(resp.getResultcode())){
					errMsg = getResources().getString(R.string.login_err_2);
				}
				if("3".equals(resp.getResultcode())){
					errMsg = getResources().getString(R.string.login_err_3);
				}
				if("4".equals(resp.getResultcode())){
					errMsg = getResources().getString(R.string.login_err_4);
				}
				if("5".equals(resp.getResultcode())){
					errMsg = getResources().getString(R.string.login_err_5);
				}
				msg.what = 99;
				msg.obj = errMsg;
			}
		}
		handler.sendMessage(msg);
	}

}
