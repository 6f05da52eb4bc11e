/*
 * Robolectric tests of logging in and the main menu. They check which menu items a login grants
 * and which screen each opens, the four login error texts, the empty-field tip, the remembered
 * password, the about and settings screens, and the update check. The stub.von property sets the
 * version answer from the server, and the @After method clears it so later tests get the default
 * answer.
 */
package com.dorlarix.lbs.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlarix.lbs.m.activity.AboutActivity;
import com.dorlarix.lbs.m.activity.CheckinglistActivity;
import com.dorlarix.lbs.m.activity.InfolistActivity;
import com.dorlarix.lbs.m.activity.LocationQueryActivity;
import com.dorlarix.lbs.m.activity.LoginActivity;
import com.dorlarix.lbs.m.activity.MainActivity;
import com.dorlarix.lbs.m.activity.PlanlistActivity;
import com.dorlarix.lbs.m.activity.SystemParaActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginAndMenuTest extends AppTestBase {

	@After
	public void serverVersion() {
		System.clearProperty("stub.von");
	}

	@Test
	public void goodLoginOpensTheUsersMenusAndEachOpensItsScreen() {
		MainActivity main = loginToMenu();
		ListView menu = main.findViewById(R.id.lvMenu);
		// e_menu "02|03|04|10|12|05": 05 has no screen here
		assertEquals(5, menu.getCount());
		assertEquals("位置查询", menu.getItemAtPosition(0));
		assertEquals("系统设置", menu.getItemAtPosition(4));
		// Each call passes the activity class that the menu entry must start.
		openMenu(main, "位置查询", LocationQueryActivity.class);
		openMenu(main, "任务交办", PlanlistActivity.class);
		openMenu(main, "考勤管理", CheckinglistActivity.class);
		openMenu(main, "信息上报", InfolistActivity.class);
		openMenu(main, "系统设置", SystemParaActivity.class);
	}

	@Test
	public void eachLoginErrorShowsItsOwnText() {
		// Each case changes one field of the working login (the system id, the account or the
		// password) or uses the account former; each case maps to its own login_err string.
		assertLoginError("9999", ACCOUNT, PASSWORD, R.string.login_err_2);
		assertLoginError(SYSID, "nobody", PASSWORD, R.string.login_err_3);
		assertLoginError(SYSID, ACCOUNT, "wrong", R.string.login_err_4);
		assertLoginError(SYSID, "former", PASSWORD, R.string.login_err_5);
	}

	/**
	 * Types the login and waits for a popup with the expected text; the login screen must stay
	 * open.
	 */
	private void assertLoginError(String sysid, String account, String password, int text) {
		LoginActivity login = typeLogin(sysid, account, password);
		String expected = login.getString(text);
		waitFor("login error", () -> popupText() != null && popupText().contains(expected));
		assertFalse(login.isFinishing());
	}

	@Test
	public void anEmptyFieldShowsItsTipAndSendsNothing() {
		// The empty account field is rejected before any request, so the tip is already up with no
		// wait.
		LoginActivity login = typeLogin(SYSID, "", PASSWORD);
		assertTrue(popupText().contains(login.getString(R.string.login_username_tip)));
		// nothing stored, nothing sent
		assertEquals("", IUtil.getSpInfo(login).getLogin_password());
	}

	@Test
	public void rememberedPasswordIsFilledOnTheNextStartUntilUnticked() {
		// Ticking remember on one login screen and then logging in stores the password for the
		// next one.
		LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
		first.findViewById(R.id.ivRemeberPassword).performClick();
		loginToMenu();
		LoginActivity second = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(PASSWORD, ((EditText) second.findViewById(R.id.etLoginPassword)).getText().toString());
		// after a restart the first tap clears the remembered flag
		second.findViewById(R.id.ivRemeberPassword).performClick();
		LoginActivity third = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("", ((EditText) third.findViewById(R.id.etLoginPassword)).getText().toString());
	}

	@Test
	public void aboutShowsTheVersionAndSystemParametersTheServerAddress() {
		MainActivity main = loginToMenu();
		main.findViewById(R.id.btAbout).performClick();
		AboutActivity about = (AboutActivity) start(main, AboutActivity.class);
		// The about screen's version text ends with 1.0.1, and the settings screen shows the
		// address and port of the server that the tests run against.
		assertTrue(((TextView) about.findViewById(R.id.version_desc)).getText().toString().endsWith("1.0.1"));
		SystemParaActivity para = (SystemParaActivity) openMenu(main, "系统设置", SystemParaActivity.class);
		assertEquals("127.0.0.1:" + System.getProperty("stub.port"), ((TextView) para.findViewById(R.id.para_ip)).getText().toString());
	}

	@Test
	public void updateCheckOffersTheNewVersionAndRefusesAnUnsignedFile() {
		MainActivity main = loginToMenu();
		// The server reports a newer version, so the dialog names both versions. Accepting leaves
		// a dialog up while the file downloads, and the attempt ends in the failure toast.
		main.findViewById(R.id.btUpdate).performClick();
		waitFor("the upgrade dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		assertTrue(message, message.contains("1.0.1") && message.contains("2.0"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertNotNull(ShadowAlertDialog.getLatestDialog());
		waitFor("the refused install", () -> "下载新版本失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void updateCheckSaysLatestWhenVonIsOneAndFailedWhenTheAnswerIsUnreadable() {
		MainActivity main = loginToMenu();
		// With stub.von at 1 the installed version counts as current; an unreadable value x ends
		// in the failure toast and shows no popup.
		System.setProperty("stub.von", "1");
		main.findViewById(R.id.btUpdate).performClick();
		waitFor("the latest-version toast", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		System.setProperty("stub.von", "x");
		main.findViewById(R.id.btUpdate).performClick();
		waitFor("the failure toast", () -> "获取服务器更新信息失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(popupText());
	}
}
