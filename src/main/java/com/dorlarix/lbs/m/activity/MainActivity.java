/*
 * Builds the main menu from a "|"-separated string of menu codes and opens the screen mapped to
 * the tapped code. onCreate takes the company name and menu codes from the stored sp info, and
 * lets the login answer passed in the intent override both. Only codes that have an entry in
 * SCREENS become rows, each code once, in the order received. menuCodes and the adapter's labels
 * are filled together, so a list position indexes both. The About button opens AboutActivity, and
 * the update button shows a progress popup and starts CheckVersionTask1 on a new thread.
 */
package com.dorlarix.lbs.m.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlarix.lbs.m.Contant;
import com.dorlarix.lbs.m.IUtil;
import com.dorlarix.lbs.m.R;
import com.dorlarix.lbs.m.entity.LoginResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主菜单：显示用户拥有且本应用实现了的功能菜单
 */
public class MainActivity extends BaseActivity {

	/** 菜单编号 -> 对应界面 */
	private static final Map<String, Class<?>> SCREENS = new HashMap<String, Class<?>>();
	static {
		// Only codes listed here can become menu rows; a code that has no entry here is dropped
		// without notice.
		SCREENS.put("02", LocationQueryActivity.class);
		SCREENS.put("03", PlanlistActivity.class);
		SCREENS.put("04", CheckinglistActivity.class);
		SCREENS.put("10", InfolistActivity.class);
		SCREENS.put("12", SystemParaActivity.class);
	}

	private ListView lvMenu;
	private Button btAbout;
	private Button btUpdate;
	/**
	 * Parallel to the labels list given to the adapter: entry i of each belongs to row i, which is
	 * how onItemClick turns a position back into a screen.
	 */
	private List<String> menuCodes = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mContext = getApplicationContext();
		spInfo = IUtil.getSpInfo(mContext);

		String e_menu = spInfo.getE_menu();
		String e_name = spInfo.getE_name();
		// The login answer wins only when its e_menu is non-null; in that case e_name is taken
		// from it as well, even if that name is null.
		LoginResp resp = (LoginResp) getIntent().getSerializableExtra("loginResp");
		if (resp != null && resp.getE_menu() != null) {
			e_menu = resp.getE_menu();
			e_name = resp.getE_name();
		}

		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		if (e_name != null && !"".equals(e_name)) {
			tvTopTitle.setText(e_name);
		} else {
			tvTopTitle.setText(getResources().getString(R.string.main_title));
		}

		// 菜单编号以 "|" 分隔，只显示本应用有界面的菜单
		List<String> labels = new ArrayList<String>();
		if (e_menu != null) {
			// split takes a regex, so the pipe is escaped. Example: "01|02| 03|02" gives "01",
			// "02", " 03", "02"; after trimming, 01 is dropped for having no screen, 02 and 03 are
			// kept, and the second 02 is dropped as a duplicate, leaving menuCodes [02, 03].
			String[] codes = e_menu.split("\\|");
			for (int i = 0; i < codes.length; i++) {
				String code = codes[i].trim();
				if (SCREENS.containsKey(code) && !menuCodes.contains(code)) {
					menuCodes.add(code);
					labels.add(Contant.MENUS_MAP.get(code));
				}
			}
		}

		lvMenu = (ListView) findViewById(R.id.lvMenu);
		lvMenu.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, labels));
		lvMenu.setOnItemClickListener(new OnMenuClickListenerImpl());

		btAbout = (Button) findViewById(R.id.btAbout);
		btAbout.setOnClickListener(new OnBtAboutClickListenerImpl());
		btUpdate = (Button) findViewById(R.id.btUpdate);
		btUpdate.setOnClickListener(new OnBtUpdateClickListenerImpl());
	}

	private class OnMenuClickListenerImpl implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes menuCodes directly, which is correct because labels were added
			// in the same order and no other rows exist.
			Intent intent = new Intent(MainActivity.this,
					SCREENS.get(menuCodes.get(position)));
			startActivity(intent);
		}
	}

	private class OnBtAboutClickListenerImpl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			startActivity(new Intent(MainActivity.this, AboutActivity.class));
		}
	}

	private class OnBtUpdateClickListenerImpl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			String msg = getResources().getString(R.string.main_checking_update);
			openPopupWindowPG(msg);
			// openPopupWindowPG leaves the label's text to the caller
			if (btPopGps != null) {
				btPopGps.setText(msg);
			}
			// The check runs on its own thread, so the UI thread is not blocked while the popup is
			// showing.
			new Thread(new CheckVersionTask1(MainActivity.this)).start();
		}
	}

}
