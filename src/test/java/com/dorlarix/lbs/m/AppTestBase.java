package com.dorlarix.lbs.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.dorlarix.lbs.m.activity.LoginActivity;
import com.dorlarix.lbs.m.activity.MainActivity;

import java.io.IOException;
import java.net.BindException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import me.maxwin.view.XListView;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared steps of the Robolectric tests: the stand-in server from stubs/ on the port that the
 * build's settings name, waiting for the app's worker threads, and logging in through LoginActivity.
 */
public abstract class AppTestBase {
	protected static final String SYSID = "1001";
	protected static final String ACCOUNT = "admin";
	protected static final String PASSWORD = "123456";

	@BeforeClass
	public static void startServer() throws IOException {
		try {
			server.StubServer.start(Integer.getInteger("stub.port", server.StubServer.DEFAULT_PORT));
		} catch (BindException alreadyRunning) {
			// started by an earlier test class
		}
	}

	/** Gives the stand-in its data back after a test that took it away. */
	@After
	public void serverData() {
		System.clearProperty("stub.data");
	}

	/** Runs the main looper until the condition holds, while the app's threads talk to the server. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static LoginActivity typeLogin(String sysid, String account, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.etLoginSysid)).setText(sysid);
		((EditText) login.findViewById(R.id.etLoginUsername)).setText(account);
		((EditText) login.findViewById(R.id.etLoginPassword)).setText(password);
		login.findViewById(R.id.btLogin).performClick();
		return login;
	}

	/** Logs in with the stand-in's manager account and opens the main menu that the login starts. */
	protected static MainActivity loginToMenu() {
		LoginActivity login = typeLogin(SYSID, ACCOUNT, PASSWORD);
		waitFor("the main menu", () -> login.isFinishing());
		return (MainActivity) start(login, MainActivity.class);
	}

	/** Builds the activity that `from` started last, which must be of the given class. */
	protected static Activity start(Activity from, Class<? extends Activity> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Opens the main menu's entry with this label. */
	protected static Activity openMenu(MainActivity main, String label, Class<? extends Activity> expected) {
		ListView menu = main.findViewById(R.id.lvMenu);
		for (int i = 0; i < menu.getCount(); i++) {
			if (label.equals(menu.getItemAtPosition(i))) {
				menu.performItemClick(null, i, i);
				return start(main, expected);
			}
		}
		throw new AssertionError("no menu " + label);
	}

	/** Taps a list's "load more" footer; the activity asks for the next page 2 s after the tap. */
	protected static void loadMore(XListView lv) {
		lv.getFooterView().performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** The rows of a list, without its header and footer rows. */
	protected static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The width of the bitmap that an image view shows, or -1 when it shows none. */
	protected static int width(View image) {
		return image instanceof ImageView && ((ImageView) image).getDrawable() instanceof BitmapDrawable
				? ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getWidth() : -1;
	}

	/** The map of a map screen (the stand-in keeps its markers and centre). */
	protected static BaiduMap mapOf(Activity map) {
		return ((MapView) map.findViewById(R.id.bmapView)).getMap();
	}

	/** The text of the popup that BaseActivity.dialog showed last. */
	protected static String popupText() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup == null || !popup.isShowing() ? null : texts(popup.getContentView());
	}

	/** Every text that a view tree shows, one a line. */
	protected static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}
}
