/*
 * Robolectric tests of the location query screen: a department tree with tick boxes, a name or
 * phone search list, and the map of ticked staff. Tests find tree rows by title through titles,
 * tap and row, so they do not depend on row order. The tree only lists the children of departments
 * that have been expanded. Locating starts LocationBaiduActivity, which waitForMap opens from the
 * started intent and then reads for its markers and Text labels. Rows written straight into the
 * database with DBUtil show when the screen uses its cached lists and when it fetches fresh ones.
 */
package com.dorlarix.lbs.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Text;
import com.baidu.mapapi.model.LatLng;
import com.dorlarix.lbs.m.activity.LocationBaiduActivity;
import com.dorlarix.lbs.m.activity.LocationQueryActivity;
import com.dorlarix.lbs.m.activity.MainActivity;
import com.dorlarix.lbs.m.db.DBUtil;
import com.dorlarix.lbs.m.db.LocationSQLiteHelper;
import com.dorlarix.lbs.m.entity.Node;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationQueryTest extends AppTestBase {

	/**
	 * Expands and collapses departments, checks the state icons, ticks 张伟 and 王强 and locates them,
	 * then searches by name and by phone and locates from the search result.
	 */
	@Test
	public void treeSearchLocateAndMarkerDetails() {
		MainActivity main = loginToMenu();
		LocationQueryActivity q = open(main);
		ListView tree = q.findViewById(R.id.dir_list);
		assertEquals(Arrays.asList("技术部", "销售部"), sorted(titles(tree)));
		// tree_ex marks an expanded department and tree_ec a collapsed one, as 销售部 shows before
		// and after its second tap.
		tap(tree, "销售部");
		assertEquals(R.drawable.tree_ex, icon(row(tree, "销售部"), R.id.ivec));
		assertEquals(R.drawable.tree_ec, icon(row(tree, "销售一部"), R.id.ivec));
		tap(tree, "销售一部");
		tap(tree, "销售二部");
		tap(tree, "技术部");
		tap(tree, "研发组");
		// Each staff row shows a status icon: online for 张伟, offline for 王强 and a third icon for
		// 陈静.
		assertEquals(R.drawable.t_online, icon(row(tree, "张伟"), R.id.itemvaluevalue));
		assertEquals(R.drawable.t_offling, icon(row(tree, "王强"), R.id.itemvaluevalue));
		assertEquals(R.drawable.t_nojihuo, icon(row(tree, "陈静"), R.id.itemvaluevalue));
		// Tapping a staff row ticks that person; both ticked people appear on the map below.
		tap(tree, "张伟");
		tap(tree, "王强");
		tap(tree, "销售部");
		assertEquals(R.drawable.tree_ec, icon(row(tree, "销售部"), R.id.ivec));

		q.findViewById(R.id.golocation).performClick();
		BaiduMap map = waitForMap(q);
		assertEquals(Arrays.asList("张伟", "王强"), labels(map));
		assertEquals(2, map.getMarkers().size());
		assertEquals(new LatLng(39.916527, 116.397128), map.getMapCenter());
		// Tapping a marker shows that person's details in a toast; the time is only checked for
		// its leading 20.
		map.performMarkerClick(map.getMarkers().get(1));
		String details = ShadowToast.getTextOfLatestToast();
		assertTrue(details, details.startsWith("姓名：王强\n时间：20") && details.contains("\n电量：9%\n状态：离线,已超过3天5小时未进行数据上报\n经度：116.310003    纬度：39.991957\n地址：北京市海淀区中关村大街"));
		map.performMarkerClick(map.getMarkers().get(0));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("姓名：张伟\n时间：20"));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("状态：在线\n"));

		// search by part of a name, then by a phone number, and locate from the search list
		ListView found = q.findViewById(R.id.search_list);
		// Searching hides the tree and shows the search list, which search asserts.
		search(q, "王");
		assertEquals(Arrays.asList("王强"), titles(found));
		assertEquals(R.drawable.t_offling, icon(row(found, "王强"), R.id.itemvaluevalue));
		search(q, "13810010006");
		assertEquals(Arrays.asList("杨帆"), titles(found));
		// Ticking 杨帆 in the search list is enough for locating, and the earlier ticks no longer
		// appear on the map.
		row(found, "杨帆").findViewById(R.id.cb).performClick();
		q.findViewById(R.id.golocation).performClick();
		map = waitForMap(q);
		assertEquals(Arrays.asList("杨帆"), labels(map));
		assertEquals(new LatLng(39.757376, 116.340281), map.getMapCenter());
		((EditText) q.findViewById(R.id.searchText)).setText("");
		assertEquals(View.VISIBLE, tree.getVisibility());
		assertEquals(View.GONE, found.getVisibility());
	}

	/**
	 * After every department is expanded, each child appears once, eleven rows in all. Ticking 销售部
	 * ticks everyone beneath it, and 李娜 is then unticked. Collapsing both top departments leaves
	 * two rows, while the ticks still count for locating.
	 */
	@Test
	public void treeKeepsOneCopyOfEachChildAndTicksStaffUnderCollapsedDepartments() {
		LocationQueryActivity q = open(loginToMenu());
		ListView tree = q.findViewById(R.id.dir_list);
		for (String dept : new String[] { "销售部", "技术部", "销售一部", "销售二部", "研发组" }) {
			tap(tree, dept);
		}
		assertEquals(Arrays.asList("刘洋", "张伟", "技术部", "李娜", "杨帆", "王强", "研发组", "销售一部", "销售二部", "销售部", "陈静"),
				sorted(titles(tree)));
		// ticking 销售部 ticks the staff of its sub-departments; untick one, then collapse all
		row(tree, "销售部").findViewById(R.id.cb).performClick();
		tap(tree, "李娜");
		tap(tree, "销售部");
		tap(tree, "技术部");
		assertEquals(2, tree.getCount());
		q.findViewById(R.id.golocation).performClick();
		// 刘洋 is sent too but has no position
		assertEquals(Arrays.asList("张伟", "王强"), labels(waitForMap(q)));
	}

	@Test
	public void listsAreFetchedOnlyWhenTheirUpdateCodeChanged() {
		MainActivity main = loginToMenu();
		open(main);
		assertFalse("".equals(IUtil.getSpInfoTwo(main).getPersonnelupdatecode()));
		// rows only the cache has: a fetched list would drop them
		DBUtil.insertGroupList(db(), "G130", "销售三部", "2", "G100");
		DBUtil.insertPersonalList(db(), "P999", "赵六", "13899990000", "869999", "1", "G110", "销售一部");
		// Reopening with an unchanged update code shows the cache-only 销售三部 and 赵六.
		ListView tree = open(main).findViewById(R.id.dir_list);
		tap(tree, "销售部");
		assertTrue(titles(tree).contains("销售三部"));
		tap(tree, "销售一部");
		assertTrue(titles(tree).contains("赵六"));

		// A stored personnel code that differs makes the next opening fetch the staff list again:
		// 赵六 is dropped and 张伟 returns, while the cached group 销售三部 stays.
		IUtil.writeSharedPreference(main, "personnelupdatecode", "old");
		tree = open(main).findViewById(R.id.dir_list);
		tap(tree, "销售部");
		tap(tree, "销售一部");
		assertTrue(titles(tree).contains("销售三部"));
		assertFalse(titles(tree).contains("赵六"));
		assertTrue(titles(tree).contains("张伟"));
	}

	/**
	 * Covers three refusals of the locate button: nothing ticked, ticked staff without positions,
	 * and more than 100 ticked.
	 */
	@Test
	public void locatingWithNoneTickedNoPositionOrOverAHundredGivesItsToast() {
		MainActivity main = loginToMenu();
		LocationQueryActivity q = open(main);
		q.findViewById(R.id.golocation).performClick();
		assertEquals("您还没有选择人员哦", ShadowToast.getTextOfLatestToast());

		ListView tree = q.findViewById(R.id.dir_list);
		tap(tree, "销售部");
		tap(tree, "销售二部");
		// 刘洋 and 陈静 both lack positions, so locating them starts no map.
		tap(tree, "刘洋");
		tap(tree, "技术部");
		tap(tree, "研发组");
		tap(tree, "陈静");
		q.findViewById(R.id.golocation).performClick();
		waitFor("the no-position toast", () -> "您选择的人员无位置数据".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(q).getNextStartedActivity());

		// 研发组 holds 2 staff; 99 more in the cache make 101 under 技术部
		for (int i = 0; i < 99; i++) {
			// Ids, names and numbers take the loop index, so each inserted row is distinct.
			DBUtil.insertPersonalList(db(), "Q" + i, "员工" + i, "1390000" + i, "87" + i, "1", "G210", "研发组");
		}
		// Reopening builds the tree again, now with the 99 inserted rows.
		q = open(main);
		tree = q.findViewById(R.id.dir_list);
		// Ticking 技术部 ticks all 101 staff beneath it, one more than the limit in the toast.
		row(tree, "技术部").findViewById(R.id.cb).performClick();
		q.findViewById(R.id.golocation).performClick();
		assertEquals("最多能选择100个人员哦", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * A search with an empty box sends nothing, so no popup appears. After one successful locate,
	 * a second locate with the server failing must report no positions rather than reuse the first
	 * answer's markers.
	 */
	@Test
	public void anEmptySearchWaitsForNothingAndAFailedLocatingShowsNoEarlierPositions() throws Exception {
		LocationQueryActivity q = open(loginToMenu());
		q.findViewById(R.id.doSearch).performClick();
		assertNull(popupText());

		row(q.findViewById(R.id.dir_list), "销售部").findViewById(R.id.cb).performClick();
		q.findViewById(R.id.golocation).performClick();
		waitForMap(q);
		System.setProperty("stub.data", Files.createTempDirectory("nodata").toString());
		q.findViewById(R.id.golocation).performClick();
		waitFor("the no-position toast", () -> "您选择的人员无位置数据".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(q).getNextStartedActivity());
	}

	/**
	 * Opens 位置查询 and waits until the loading view is gone, which is when the tree has been
	 * refreshed.
	 */
	private static LocationQueryActivity open(MainActivity main) {
		LocationQueryActivity q = (LocationQueryActivity) openMenu(main, "位置查询", LocationQueryActivity.class);
		waitFor("the refreshed tree", () -> q.findViewById(R.id.loadingCust).getVisibility() == View.GONE);
		return q;
	}

	/**
	 * A helper on the application context opens the database, so the test can insert rows that the
	 * screen then reads.
	 */
	private static SQLiteDatabase db() {
		return new LocationSQLiteHelper(RuntimeEnvironment.getApplication(), null, null).getWritableDatabase();
	}

	private static void search(LocationQueryActivity q, String text) {
		ListView found = q.findViewById(R.id.search_list);
		// The current adapter is kept so the wait can tell when the search has installed a new
		// one.
		Object before = found.getAdapter();
		((EditText) q.findViewById(R.id.searchText)).setText(text);
		q.findViewById(R.id.doSearch).performClick();
		waitFor("the search list", () -> found.getAdapter() != before);
		assertEquals(View.GONE, q.findViewById(R.id.dir_list).getVisibility());
		assertEquals(View.VISIBLE, found.getVisibility());
	}

	private static BaiduMap waitForMap(Activity q) {
		// Peeking leaves the intent in place for start to open the map screen.
		waitFor("the map", () -> shadowOf(q).peekNextStartedActivity() != null);
		Activity map = start(q, LocationBaiduActivity.class);
		return mapOf(map);
	}

	/** The labels on the map; each must sit on a marker. */
	private static List<String> labels(BaiduMap map) {
		List<String> t = new ArrayList<String>();
		List<LatLng> at = new ArrayList<LatLng>();
		for (Marker m : map.getMarkers()) {
			// Marker positions are collected first so that each Text label can be checked against
			// them.
			at.add(m.getPosition());
		}
		for (Overlay o : map.getOverlays()) {
			if (o instanceof Text) {
				t.add(((Text) o).getText());
				assertTrue(at.contains(((Text) o).getPosition()));
			}
		}
		return t;
	}

	private static List<String> titles(ListView list) {
		List<String> t = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			t.add(((Node) list.getAdapter().getItem(i)).getTitle());
		}
		return t;
	}

	private static List<String> sorted(List<String> l) {
		// Sorts in place and returns the same list, so titles compare without depending on row
		// order.
		Collections.sort(l);
		return l;
	}

	/** Taps the row of the node with this title. */
	private static void tap(ListView list, String title) {
		// Titles come from the adapter in order, so the index is the position that
		// performItemClick needs.
		int i = titles(list).indexOf(title);
		assertTrue(title, i >= 0);
		list.performItemClick(null, i, i);
	}

	/** The row view that the list's adapter shows for this title. */
	private static View row(ListView list, String title) {
		int i = titles(list).indexOf(title);
		assertTrue(title, i >= 0);
		return list.getAdapter().getView(i, null, list);
	}

	private static int icon(View row, int id) {
		// getCreatedFromResId gives the drawable resource the ImageView was set from, so icons
		// compare as R.drawable ids.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
