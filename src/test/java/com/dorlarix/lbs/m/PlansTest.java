/*
 * Robolectric tests of the plan screens. They cover the paged, searchable plan list with its
 * status icons, a plan's detail view with its empty rows hidden, the two map buttons, the photo
 * grid and gallery, and reading a plan back from the database when the server fails. openPlan
 * finds a plan by id among the loaded rows, taps it and returns the started detail view for the
 * tests to inspect.
 */
package com.dorlarix.lbs.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.dorlarix.lbs.m.activity.GalleryActivity;
import com.dorlarix.lbs.m.activity.GalleryExt;
import com.dorlarix.lbs.m.activity.ItemizedOverlayActivity;
import com.dorlarix.lbs.m.activity.PlanlistActivity;
import com.dorlarix.lbs.m.activity.PlanviewActivity;
import com.dorlarix.lbs.m.entity.PlanlistBean;

import java.io.IOException;
import java.nio.file.Files;

import me.maxwin.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlansTest extends AppTestBase {

	/**
	 * Follows the plan list from its first page through loading more and a name search, then plan
	 * 2025's details, both of its maps and the gallery.
	 */
	@Test
	public void listLoadMoreSearchAndAPlanWithPhotosGalleryAndMaps() {
		PlanlistActivity list = (PlanlistActivity) openMenu(loginToMenu(), "任务交办", PlanlistActivity.class);
		XListView lv = list.findViewById(R.id.xListView);
		waitFor("the first page", () -> rows(lv) == 20);
		// newest first: plan 2025 by 张伟, status 3
		View first = lv.getAdapter().getView(1, null, lv);
		assertEquals("拜访朝阳区重点客户（4）\n张伟    2025-03-25 08:30:00\n", texts(first));
		// Status icons are set as the row's background: plan 2025 gets icon_yes and the third row
		// icon_no.
		assertEquals(R.drawable.icon_yes, iconOf(first));
		assertEquals(R.drawable.icon_no, iconOf(lv.getAdapter().getView(3, null, lv)));

		loadMore(lv);
		waitFor("the second page", () -> rows(lv) == 25);
		// The second page adds 5 rows and, being short of 20, hides the footer.
		assertEquals("2001", plan(lv, 25).getPlanid());
		assertEquals(View.GONE, lv.getFooterView().getVisibility());

		EditText search = list.findViewById(R.id.searchText);
		search.setText("张伟");
		list.findViewById(R.id.doSearch).performClick();
		// The search for 张伟 returns 5 plans.
		waitFor("the matches", () -> rows(lv) == 5);
		search.setText("");
		waitFor("all plans again", () -> rows(lv) == 20);

		PlanviewActivity view = openPlan(list, lv, "2025");
		// The detail texts run label then value, one per line.
		assertTrue(texts(view.findViewById(R.id.ui)).startsWith("执行人：\n张伟\n任务标题：\n拜访朝阳区重点客户（4）\n计划时间：\n2025-03-27 18:00:00\n"));
		GridView grid = view.findViewById(R.id.myGrid);
		assertEquals(2, grid.getCount());
		// the 80x60 thumbnails replace the 64x64 placeholder
		waitFor("the thumbnails", () -> width(grid.getAdapter().getView(0, null, grid)) == 80
				&& width(grid.getAdapter().getView(1, null, grid)) == 80);

		// The plan's own place and the upload place open separate maps with different centres; the
		// upload map's marker carries the upload address.
		view.findViewById(R.id.info_location_img).performClick();
		assertEquals(new LatLng(39.917790, 116.359920), mapOf(start(view, ItemizedOverlayActivity.class)).getMapCenter());
		view.findViewById(R.id.up_location_img).performClick();
		BaiduMap upMap = mapOf(start(view, ItemizedOverlayActivity.class));
		assertEquals(new LatLng(39.829810, 116.285410), upMap.getMapCenter());
		assertEquals("北京市丰台区南四环西路128号", upMap.getMarkers().get(0).getTitle());

		// Tapping the second thumbnail starts the gallery on position 1.
		grid.performItemClick(null, 1, 1);
		GalleryActivity gallery = (GalleryActivity) start(view, GalleryActivity.class);
		GalleryExt ga = gallery.findViewById(R.id.ga);
		waitFor("the second photo", () -> ga.getVisibility() == View.VISIBLE && ga.getSelectedItemPosition() == 1
				&& width(ga.getSelectedView()) == 320);
		// swiping to the other plan photo downloads and shows it too
		ga.onScroll(null, null, -ga.getWidth() / 2f, 0f);
		waitFor("the first photo", () -> ga.getVisibility() == View.VISIBLE && ga.getSelectedItemPosition() == 0
				&& width(ga.getSelectedView()) == 320);
	}

	/**
	 * Each detail row is hidden when its field is empty, and the upload-map button of a hidden
	 * place starts no activity.
	 */
	@Test
	public void rowsOfEmptyFieldsAreHiddenAndTheirMapButtonDoesNothing() {
		PlanlistActivity list = (PlanlistActivity) openMenu(loginToMenu(), "任务交办", PlanlistActivity.class);
		XListView lv = list.findViewById(R.id.xListView);
		waitFor("the first page", () -> rows(lv) == 20);
		// 2023: no completion date, report, upload place or photos
		PlanviewActivity open = openPlan(list, lv, "2023");
		assertVisible(open, View.VISIBLE, R.id.ui_remark, R.id.ui_location);
		assertVisible(open, View.GONE, R.id.ui_date2, R.id.ui_plantext, R.id.ui_uplocation, R.id.ui_img);
		open.findViewById(R.id.up_location_img).performClick();
		assertNull(shadowOf(open).getNextStartedActivity());
		// 2025: no remark, everything else
		PlanviewActivity done = openPlan(list, lv, "2025");
		assertVisible(done, View.GONE, R.id.ui_remark);
		assertVisible(done, View.VISIBLE, R.id.ui_location, R.id.ui_date2, R.id.ui_plantext, R.id.ui_uplocation, R.id.ui_img);
		assertEquals("已完成，客户确认无误。", ((TextView) done.findViewById(R.id.plan_plantext)).getText().toString());
	}

	/**
	 * Plan 2023 is stored after its first opening, so with the server failing the second opening
	 * shows exactly the same texts. The list search, which has no stored copy, shows err_99.
	 */
	@Test
	public void aSecondOpeningReadsThePlanFromTheDatabaseAndAServerErrorShowsErr99() throws IOException {
		PlanlistActivity list = (PlanlistActivity) openMenu(loginToMenu(), "任务交办", PlanlistActivity.class);
		XListView lv = list.findViewById(R.id.xListView);
		waitFor("the first page", () -> rows(lv) == 20);
		String shown = texts(openPlan(list, lv, "2023").findViewById(R.id.ui));
		assertTrue(shown, shown.contains("巡检通州仓库（3）"));

		// the server has no data from now on
		System.setProperty("stub.data", Files.createTempDirectory("nodata").toString());
		assertEquals(shown, texts(openPlan(list, lv, "2023").findViewById(R.id.ui)));

		list.findViewById(R.id.doSearch).performClick();
		String err = list.getString(R.string.err_99);
		waitFor("the error popup", () -> popupText() != null && popupText().contains(err));
	}

	private static PlanlistBean plan(XListView lv, int position) {
		// Positions count the header row as 0, which is why openPlan's loop starts at 1.
		return (PlanlistBean) lv.getAdapter().getItem(position);
	}

	private static PlanviewActivity openPlan(PlanlistActivity list, XListView lv, String planid) {
		// Scans only the rows loaded so far; a plan beyond them fails with an AssertionError.
		for (int i = 1; i <= rows(lv); i++) {
			if (planid.equals(plan(lv, i).getPlanid())) {
				lv.performItemClick(null, i, i);
				PlanviewActivity view = (PlanviewActivity) start(list, PlanviewActivity.class);
				waitFor("plan " + planid, () -> view.findViewById(R.id.ui).getVisibility() == View.VISIBLE);
				return view;
			}
		}
		throw new AssertionError("no plan " + planid);
	}

	private static int iconOf(View row) {
		// Reads the background, not the image source, because that is where the status icon is
		// set.
		return shadowOf(((ImageView) row.findViewById(R.id.plan_status)).getBackground()).getCreatedFromResId();
	}

	private static void assertVisible(Activity a, int visibility, int... ids) {
		for (int id : ids) {
			// The resource entry name in the message tells which view had the wrong visibility.
			assertEquals(a.getResources().getResourceEntryName(id), visibility, a.findViewById(id).getVisibility());
		}
	}
}
