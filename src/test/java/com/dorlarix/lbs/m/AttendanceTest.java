/*
 * Robolectric tests of the attendance screens: the record list with paging and name search, one
 * record's detail with its map, and the calendar that lists one day. Each test logs in through the
 * base class, opens the menu entry and waits for the first 20 rows from the test server before it
 * acts. Row counts and texts match that server's data, with dates counted from today. One test
 * takes the server's data away through the stub.data property and writes a token the server turns
 * down into the shared preferences.
 */
package com.dorlarix.lbs.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.dorlarix.lbs.m.activity.CheckingcalActivity;
import com.dorlarix.lbs.m.activity.CheckinglistActivity;
import com.dorlarix.lbs.m.activity.CheckingviewActivity;
import com.dorlarix.lbs.m.activity.ItemizedOverlayActivity;
import com.dorlarix.lbs.m.db.DBUtil;
import com.dorlarix.lbs.m.db.LocationSQLiteHelper;
import com.dorlarix.lbs.m.entity.CheckinglistBean;

import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Calendar;

import me.maxwin.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AttendanceTest extends AppTestBase {

	@Test
	public void listSearchLoadMoreDetailMapAndCalendar() {
		CheckinglistActivity list = openList();
		XListView lv = list.findViewById(R.id.xListView);
		// newest first: yesterday 18:40 杨帆 signs out after 18:30
		String first = rowText(lv, 0);
		// startsWith lets the row show further texts after the status line.
		assertTrue(first, first.startsWith("杨帆\n" + day(-1) + " 18:40:13\n签退\n正常签退"));

		loadMore(lv);
		// The second page adds 7 rows to the first 20; because it is shorter than a full page, the
		// footer hides and no third page can be asked for.
		waitFor("page 2", () -> data(lv).getCount() == 27);
		assertEquals(View.GONE, lv.getFooterView().getVisibility());

		EditText search = list.findViewById(R.id.searchText);
		search.setText("李娜");
		list.findViewById(R.id.doSearch).performClick();
		waitFor("the search", () -> data(lv).getCount() == 6);
		for (int i = 0; i < 6; i++) {
			assertTrue(rowText(lv, i).startsWith("李娜\n"));
		}
		search.setText("");
		// No tap here: emptying the box alone brings the first page back.
		waitFor("all again", () -> data(lv).getCount() == 20);

		// yesterday 09:12 李娜 signs in late
		CheckingviewActivity view = openRecord(list, lv, "3022");
		assertEquals("姓名：\n李娜\n考勤类型：\n签到\n考勤时段：\n09:00:00 - 18:00:00\n打卡时间：\n" + day(-1)
				+ " 09:12:44\n打卡地点：\n北京市昌平区回龙观西大街\n地图\n考勤状态：\n迟到\n考勤区域：\n销售部标准班\n",
				texts(view.findViewById(R.id.ui)));
		// Opening the detail has stored the record locally, and the second opening below depends
		// on that.
		assertNotNull(DBUtil.getTCheckingById(new LocationSQLiteHelper(view, null, null).getWritableDatabase(), "3022"));
		view.findViewById(R.id.info_location_img).performClick();
		ItemizedOverlayActivity map = (ItemizedOverlayActivity) start(view, ItemizedOverlayActivity.class);
		BaiduMap baidu = mapOf(map);
		assertEquals(1, baidu.getMarkers().size());
		assertEquals("北京市昌平区回龙观西大街", baidu.getMarkers().get(0).getTitle());
		// The 1e-6 degree tolerance allows for floating-point rounding of the centre.
		assertEquals(40.072450, baidu.getMapCenter().latitude, 1e-6);
		// the second opening reads t_checking: shown at once, no thread
		CheckingviewActivity again = (CheckingviewActivity) tapRow(list, lv, "3022");
		assertEquals(View.VISIBLE, again.findViewById(R.id.ui).getVisibility());

		list.findViewById(R.id.btCal).performClick();
		CheckingcalActivity cal = (CheckingcalActivity) start(list, CheckingcalActivity.class);
		ListView days = cal.findViewById(R.id.xListView);
		// The calendar opens on yesterday, not on today.
		assertEquals(day(-1), ((TextView) cal.findViewById(R.id.tvSelectDate)).getText().toString());
		waitFor("yesterday's rows", () -> days.getAdapter().getCount() == 4);
		String lina = texts(days.getAdapter().getView(1, null, days));
		assertTrue(lina, lina.startsWith("李娜\n签到：\n09:12:44\n迟到\n北京市昌平区回龙观西大街\n签退：\n18:01:08\n正常签退\n"));
		String liuyang = texts(days.getAdapter().getView(2, null, days));
		assertTrue(liuyang, liuyang.contains("17:40:55\n早退\n"));
		// Three steps back from yesterday go to -2, -3 and then -4, which has 2 rows; one step
		// forward returns to -3, which has 4 rows.
		for (int i = 0; i < 3; i++) {
			arrow(cal, R.id.doLeft);
		}
		assertEquals(day(-4), ((TextView) cal.findViewById(R.id.tvSelectDate)).getText().toString());
		// No waitFor here: arrow has already waited for the loading view to hide, so the adapter
		// is filled.
		assertEquals(2, days.getAdapter().getCount());
		arrow(cal, R.id.doRight);
		assertEquals(4, days.getAdapter().getCount());
	}

	private static void arrow(CheckingcalActivity cal, int id) {
		cal.findViewById(id).performClick();
		// The loading view hides once the day's answer is in; the expired-token test relies on
		// this also happening for an error answer.
		waitFor("the day's rows", () -> cal.findViewById(R.id.loading).getVisibility() == View.GONE);
	}

	@Test
	public void calendarAllowsYesterdayAndRefusesTodayWithoutAsking() {
		CheckinglistActivity list = openList();
		list.findViewById(R.id.btCal).performClick();
		CheckingcalActivity cal = (CheckingcalActivity) start(list, CheckingcalActivity.class);
		ListView days = cal.findViewById(R.id.xListView);
		waitFor("yesterday's rows", () -> days.getAdapter().getCount() == 4);

		// the date picker: four days ago is listed, then yesterday again
		pick(cal, -4);
		waitFor("four days ago", () -> days.getAdapter().getCount() == 2);
		pick(cal, -1);
		waitFor("yesterday again", () -> days.getAdapter().getCount() == 4);

		// today by the picker, then by the arrow: refused, nothing asked, yesterday still shown
		String refused = cal.getString(R.string.checking_selectdate_err);
		pick(cal, 0);
		assertRefused(cal, refused);
		cal.findViewById(R.id.doRight).performClick();
		assertRefused(cal, refused);
		assertEquals(day(-1), ((TextView) cal.findViewById(R.id.tvSelectDate)).getText().toString());
		// an answer for today or tomorrow would have emptied the list
		settle();
		assertEquals(4, days.getAdapter().getCount());
	}

	@Test
	public void aFailedPageIsAskedForAgainAndAnExpiredLoginIsShown() throws Exception {
		CheckinglistActivity list = openList();
		XListView lv = list.findViewById(R.id.xListView);
		// page 2 fails while the server has no data, and comes with the next load
		System.setProperty("stub.data", Files.createTempDirectory("nodata").toString());
		loadMore(lv);
		String err = list.getString(R.string.err_99);
		waitFor("the error", () -> popupText() != null && popupText().contains(err));
		System.clearProperty("stub.data");
		loadMore(lv);
		// 27 again means the retry fetched the same second page, not a third, and no rows were
		// doubled.
		waitFor("page 2", () -> data(lv).getCount() == 27);

		// a token that the server no longer takes: the list and the calendar say so and stop loading
		IUtil.writeSharedPreference(list, "token", "0000");
		// The activity is built after the write, so its first request carries the turned-down
		// token.
		CheckinglistActivity expired = Robolectric.buildActivity(CheckinglistActivity.class).setup().get();
		String err98 = list.getString(R.string.err_98);
		waitFor("the expired login", () -> popupText() != null && popupText().contains(err98));
		// After the refusal the footer keeps its load-more label instead of hiding, as it does
		// after a last page.
		assertEquals("查看更多", ((XListView) expired.findViewById(R.id.xListView)).getFooterView().getText().toString());
		expired.findViewById(R.id.btCal).performClick();
		CheckingcalActivity cal = (CheckingcalActivity) start(expired, CheckingcalActivity.class);
		waitFor("the calendar's answer", () -> cal.findViewById(R.id.loading).getVisibility() == View.GONE);
	}

	/**
	 * Checks the latest toast and that no load began, then clears the toasts so the next check
	 * cannot pass on an old one.
	 */
	private static void assertRefused(CheckingcalActivity cal, String refused) {
		assertEquals(refused, ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, cal.findViewById(R.id.loading).getVisibility());
		ShadowToast.reset();
	}

	@Test
	public void statusIsInTheNormalColourFor1And2AndRedOtherwise() {
		CheckinglistActivity list = openList();
		XListView lv = list.findViewById(R.id.xListView);
		int normal = list.getResources().getColor(R.color.item_text);
		int red = list.getResources().getColor(R.color.red);
		// Normal sign-in and sign-out use the list's text colour; late arrival and early leave are
		// red.
		assertStatus(list, lv, "3026", "正常签到", normal);
		assertStatus(list, lv, "3027", "正常签退", normal);
		assertStatus(list, lv, "3022", "迟到", red);
		assertStatus(list, lv, "3025", "早退", red);
	}

	private void assertStatus(CheckinglistActivity list, XListView lv, String cid, String text, int colour) {
		TextView status = openRecord(list, lv, cid).findViewById(R.id.checking_cstatus);
		assertEquals(text, status.getText().toString());
		assertEquals(cid, colour, status.getCurrentTextColor());
	}

	private static CheckinglistActivity openList() {
		CheckinglistActivity list = (CheckinglistActivity) openMenu(loginToMenu(), "考勤管理", CheckinglistActivity.class);
		XListView lv = list.findViewById(R.id.xListView);
		// Every test starts from this first page of 20 records.
		waitFor("page 1", () -> data(lv).getCount() == 20);
		return list;
	}

	private static CheckingviewActivity openRecord(CheckinglistActivity list, XListView lv, String cid) {
		CheckingviewActivity view = (CheckingviewActivity) tapRow(list, lv, cid);
		// The ui view turns visible only once the record is loaded, from the server or, on a later
		// opening, from the local table.
		waitFor("record " + cid, () -> view.findViewById(R.id.ui).getVisibility() == View.VISIBLE);
		return view;
	}

	/** Taps the list row of this cid (header row counted) and builds the detail it opens. */
	private static android.app.Activity tapRow(CheckinglistActivity list, XListView lv, String cid) {
		ListAdapter rows = data(lv);
		for (int i = 0; i < rows.getCount(); i++) {
			if (cid.equals(((CheckinglistBean) rows.getItem(i)).getCid())) {
				// The list's header takes position 0, so data row i is at list position i+1; the
				// first record is tapped at position 1.
				lv.performItemClick(null, i + 1, i + 1);
				return start(list, CheckingviewActivity.class);
			}
		}
		throw new AssertionError("no row " + cid);
	}

	private static void pick(CheckingcalActivity cal, int days) {
		cal.findViewById(R.id.tvSelectDate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		// Calendar.MONTH and the picker's month both count from 0, so the value passes through
		// unchanged.
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the date-set callback before the caller checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ListAdapter data(ListView lv) {
		// Unwrapping drops the header and footer, so counts and indexes cover only records; this
		// needs the list to have a header or footer, or the cast fails.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	private static String rowText(ListView lv, int i) {
		return texts(data(lv).getView(i, null, lv));
	}

	private static String day(int days) {
		// LocalDate prints yyyy-MM-dd, the same form the screens show, so the strings compare
		// directly.
		return LocalDate.now().plusDays(days).toString();
	}

	private static void settle() {
		// 25 rounds 20 ms apart, about half a second, give an answer to any request started by
		// mistake time to arrive before the row count is checked.
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
