/*
 * Shows the server-address part of Contant.URL in a display field and wires the back button.
 */
package com.dorlarix.lbs.m.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.dorlarix.lbs.m.Contant;
import com.dorlarix.lbs.m.R;
import com.dorlarix.util.FileLog;

/**
 * 系统参数界面
 */
public class SystemParaActivity extends BaseActivity {
	private static final String TAG = "SystemParaActivity"; // LogCat日志标识
	private Button btBack;

	/** 系统参数_服务器地址禁用文字 */
	TextView tvParaIp;
	/** 系统参数_服务器端口禁用文字 */
	TextView tvParaPort;
	
	public void onCreate(Bundle savedInstanceState) { // Activity第一次被创建时调用
		super.onCreate(savedInstanceState); // 调用父类中被重写的方法
		this.setContentView(R.layout.activity_system_para); // 设置要显示的布局
		btBack = (Button) this.findViewById(R.id.btBack); // 返回按钮
		btBack.setOnClickListener(new BaseActivity.OnBtBackClickListenerImpl());
				
		tvParaIp = (TextView)this.findViewById(R.id.para_ip);
		tvParaPort = (TextView)this.findViewById(R.id.para_port);
		
		String url=Contant.URL;
		tvParaIp.setText(url.substring(7,url.lastIndexOf("/")));
	}
	
	/**
	 * Logs the teardown before the base class runs its own cleanup.
	 */
	protected void onDestroy() { // 销毁时自动调用
		FileLog.i(TAG, "onDestroy....");
		super.onDestroy();
	}

}
