/*
 * Checks that a new login screen shows its root layout, empty system id, account and password
 * fields, and a button labelled with the login string. It does not extend AppTestBase, so it uses
 * none of the shared login helpers.
 */
package com.dorlarix.lbs.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.Button;
import android.widget.EditText;

import com.dorlarix.lbs.m.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

	@Test
	public void loginScreenStartsWithItsFields() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertNotNull(activity.findViewById(R.id.parent));
		EditText sysid = activity.findViewById(R.id.etLoginSysid);
		EditText username = activity.findViewById(R.id.etLoginUsername);
		EditText password = activity.findViewById(R.id.etLoginPassword);
		// Concatenating the three texts checks in one assertion that all are empty.
		assertEquals("", sysid.getText().toString() + username.getText() + password.getText());
		assertEquals(activity.getString(R.string.login), ((Button) activity.findViewById(R.id.btLogin)).getText().toString());
	}
}
