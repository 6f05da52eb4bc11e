/*
 * Shows the installed version name after a text prefix from resources and closes when the back
 * button is pressed.
 */
package com.dorlarix.lbs.m.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.dorlarix.lbs.m.IUtil;
import com.dorlarix.lbs.m.R;

public class AboutActivity extends BaseActivity {
	private static final String TAG = "AboutActivity";

	private Button btBack;
	private TextView tvVersion;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		// Opens the "userdata" preferences file, which is not the file IUtil uses.
		sp=getSharedPreferences("userdata", MODE_PRIVATE);
		btBack = (Button) findViewById(R.id.btBack);
		btBack.setOnClickListener(new OnBtBackClickListenerImpl());
		
		tvVersion = (TextView)findViewById(R.id.version_desc);
		String ver = IUtil.getVerName(this);
		String verDesc = getResources().getString(R.string.version_desc);
		// If the version lookup failed, getVerName returned an empty string and only the prefix is
		// shown.
		tvVersion.setText(verDesc + ver);
		
	}
	
	

}
