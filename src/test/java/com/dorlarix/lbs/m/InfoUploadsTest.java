/*
 * Robolectric tests of the information-upload screens: the paged, searchable upload list, an
 * upload's detail view with its photo grid, the full-size gallery, the location map and the video
 * download. Each test logs in and opens the list through openList, then taps a row with openUpload
 * and drives the detail activity that this tap started. Later steps therefore depend on the
 * activity that the earlier tap launched. Downloads finish in the background, so each check waits
 * with waitFor on a visible result, and the t_file table read by stored shows which files were
 * saved and under what name. Pointing the stub.data property at an empty directory is how the
 * tests make server requests fail.
 */
package com.dorlarix.lbs.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Text;
import com.baidu.mapapi.model.LatLng;
import com.dorlarix.lbs.m.activity.GalleryActivity;
import com.dorlarix.lbs.m.activity.GalleryExt;
import com.dorlarix.lbs.m.activity.InfolistActivity;
import com.dorlarix.lbs.m.activity.InfoviewActivity;
import com.dorlarix.lbs.m.activity.ItemizedOverlayActivity;
import com.dorlarix.lbs.m.activity.MainActivity;
import com.dorlarix.lbs.m.db.DBUtil;
import com.dorlarix.lbs.m.db.LocationSQLiteHelper;
import com.dorlarix.lbs.m.entity.InfolistBean;

import java.io.File;
import java.nio.file.Files;

import me.maxwin.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InfoUploadsTest extends AppTestBase {
	// the stand-in's pictures: thumbnails are 80 px wide, full photos 320 px
	private static final int THUMB = 80;
	private static final int PHOTO = 320;

	/**
	 * Walks one session end to end. It checks the list's first page of 20 rows and a second page
	 * of 5 more, a title search and its reset, then upload 1025 through its photos, map and video;
	 * upload 1023 covers an upload with no location.
	 */
	@Test
	public void listSearchAndAnUploadWithPhotosGalleryMapAndVideo() throws Exception {
		InfolistActivity list = openList();
		XListView lv = list.findViewById(R.id.xListView);
		// Position 0 is the list header, so row 1 is the first upload, 1025.
		assertEquals("1025", row(lv, 1).getUpid());
		// The row view's texts come out one per line: the uploader, the time and the title.
		assertEquals("刘洋\n2025-03-25 09:48:00\n客户拜访记录（第4次）\n", texts(lv.getAdapter().getView(1, null, lv)));
		// loadMore asks for page 2; its 5 rows take the count from 20 to 25, and the last row is
		// 1001.
		loadMore(lv);
		waitFor("page 2", () -> rows(lv) == 25);
		assertEquals("1001", row(lv, 25).getUpid());

		EditText box = list.findViewById(R.id.searchText);
		box.setText("仓库盘点");
		list.findViewById(R.id.doSearch).performClick();
		// Requiring fewer than a full page of 20 proves the list was filtered and not just
		// reloaded.
		waitFor("the matches", () -> rows(lv) > 0 && rows(lv) < 20);
		for (int i = 1; i <= rows(lv); i++) {
			assertTrue(row(lv, i).getTitle().contains("仓库盘点"));
		}
		// Clearing the box brings back the full first page without pressing search again.
		box.setText("");
		waitFor("all again", () -> rows(lv) == 20);

		// 1023 has no location: no location row, and its button opens nothing
		InfoviewActivity plain = openUpload(list, 3, "1023");
		assertEquals(View.GONE, plain.findViewById(R.id.ui_location).getVisibility());
		plain.findViewById(R.id.info_location_img).performClick();
		// getNextStartedActivity gives null here because the tap started no activity.
		assertNull(shadowOf(plain).getNextStartedActivity());

		InfoviewActivity view = openUpload(list, 1, "1025");
		String shown = texts(view.findViewById(R.id.ui));
		assertTrue(shown, shown.contains("刘洋\n上报时间：\n2025-03-25 09:48:00\n标题：\n客户拜访记录（第4次）\n"));
		assertTrue(shown, shown.contains("现场情况已记录") && shown.contains("北京市朝阳区建国路88号"));
		GridView grid = view.findViewById(R.id.myGrid);
		// The wait passes only once both cells hold bitmaps THUMB wide, that is, the downloaded
		// thumbnails.
		waitFor("thumbnails", () -> width(grid, 0) == THUMB && width(grid, 1) == THUMB);

		// Tapping cell 1, the second photo, starts the gallery on that photo.
		grid.performItemClick(null, 1, 1);
		GalleryActivity gallery = (GalleryActivity) start(view, GalleryActivity.class);
		GalleryExt ga = gallery.findViewById(R.id.ga);
		waitFor("photo 2", () -> ga.getVisibility() == View.VISIBLE && width(ga.getSelectedView()) == PHOTO);
		assertEquals(1, ga.getSelectedItemPosition());
		// Showing photo 2 records it in t_file under its own name, and the recorded path is a real
		// file.
		assertTrue(new File(stored(gallery, "gpsImg_1025_2.png")).isFile());
		// swipe right: the first photo comes in and is downloaded
		ga.onScroll(null, null, -ga.getWidth() * 0.6f, 0);
		waitFor("photo 1", () -> stored(gallery, "gpsImg_1025_1.png") != null);
		// Photo 1 counts as shown only when position 0 is selected and its view holds a PHOTO-wide
		// bitmap, not a thumbnail.
		waitFor("photo 1 shown", () -> ga.getVisibility() == View.VISIBLE && ga.getSelectedItemPosition() == 0
				&& width(ga.getSelectedView()) == PHOTO);

		// The location button only fires an intent; building ItemizedOverlayActivity from that
		// intent with setup runs it through create, start and resume so the map is drawn.
		view.findViewById(R.id.info_location_img).performClick();
		ActivityController<ItemizedOverlayActivity> screen = Robolectric.buildActivity(ItemizedOverlayActivity.class,
				shadowOf(view).getNextStartedActivity()).setup();
		BaiduMap bm = mapOf(screen.get());
		// Upload 1025's coordinates: the map must centre on them and put its first marker there,
		// titled with the address.
		LatLng point = new LatLng(39.908723, 116.470290);
		assertEquals(point, bm.getMapCenter());
		assertEquals(point, bm.getMarkers().get(0).getPosition());
		assertEquals("北京市朝阳区建国路88号", bm.getMarkers().get(0).getTitle());
		// The address must also appear as a Text overlay; any matching overlay sets the flag.
		boolean label = false;
		for (Overlay o : bm.getOverlays()) {
			label |= o instanceof Text && "北京市朝阳区建国路88号".equals(((Text) o).getText());
		}
		assertTrue(label);
		// closing the screen releases the map
		screen.pause().stop().destroy();
		assertTrue(bm.getOverlays().isEmpty());

		View play = view.findViewById(R.id.info_video);
		// a failed download is not stored: the next tap fetches the video again
		System.setProperty("stub.data", Files.createTempDirectory("nodata").toString());
		// With the download failing, the play button comes back visible and no player is started.
		play.performClick();
		waitFor("the failed download", () -> play.getVisibility() == View.VISIBLE);
		assertNull(shadowOf(view).getNextStartedActivity());
		// Clearing stub.data restores the normal server answers before the second tap.
		System.clearProperty("stub.data");
		play.performClick();
		// The progress bar shows while the video downloads.
		assertEquals(View.VISIBLE, view.findViewById(R.id.pb).getVisibility());
		// peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below can
		// still take it.
		waitFor("the video", () -> shadowOf(view).peekNextStartedActivity() != null);
		Intent first = shadowOf(view).getNextStartedActivity();
		assertEquals("video/*", first.getType());
		assertTrue(first.getData().getPath().endsWith("gpsVideo_1025.mp4"));
		assertTrue(new File(first.getData().getPath()).length() > 0);
		// The played path is the one recorded in t_file, which is where the next tap finds it.
		assertEquals(first.getData().getPath(), stored(view, "gpsVideo_1025.mp4"));
		// the second tap plays the stored file at once
		play.performClick();
		Intent second = shadowOf(view).getNextStartedActivity();
		assertEquals(first.getData(), second.getData());
		// Nothing is downloaded this time, so the progress bar stays hidden.
		assertEquals(View.GONE, view.findViewById(R.id.pb).getVisibility());
	}

	/**
	 * Opens upload 1020's second photo, then asks the gallery adapter for positions 0 and 2
	 * directly, so both neighbours download together; each must end up in t_file under its own
	 * file name.
	 */
	@Test
	public void theGalleryStoresEachNeighbourUnderItsOwnName() {
		// 1020: gpsImg_1020_1.png|gpsImg_1020_2.png|gpsImg_1020_3.png
		InfoviewActivity view = openUpload(openList(), 6, "1020");
		((GridView) view.findViewById(R.id.myGrid)).performItemClick(null, 1, 1);
		GalleryActivity gallery = (GalleryActivity) start(view, GalleryActivity.class);
		GalleryExt ga = gallery.findViewById(R.id.ga);
		waitFor("photo 2", () -> ga.getVisibility() == View.VISIBLE && width(ga.getSelectedView()) == PHOTO);
		// the gallery lays out both neighbours: two downloads at once
		ga.getAdapter().getView(0, null, ga);
		ga.getAdapter().getView(2, null, ga);
		waitFor("photos 1 and 3", () -> stored(gallery, "gpsImg_1020_1.png") != null
				&& stored(gallery, "gpsImg_1020_3.png") != null);
		// Each stored path ends with its own name, so neither download was saved under the other's
		// name.
		assertTrue(stored(gallery, "gpsImg_1020_1.png").endsWith("/gpsImg_1020_1.png"));
		assertTrue(stored(gallery, "gpsImg_1020_3.png").endsWith("/gpsImg_1020_3.png"));
	}

	/**
	 * An overwritten token makes the list request fail with the err_98 popup.
	 */
	@Test
	public void anExpiredLoginIsShownOnTheList() {
		MainActivity main = loginToMenu();
		IUtil.writeSharedPreference(main, "token", "0000");
		InfolistActivity list = (InfolistActivity) openMenu(main, "信息上报", InfolistActivity.class);
		String err = list.getString(R.string.err_98);
		waitFor("the error", () -> popupText() != null && popupText().contains(err));
		// The failed load leaves the footer text at 查看更多.
		assertEquals("查看更多", ((XListView) list.findViewById(R.id.xListView)).getFooterView().getText().toString());
	}

	/**
	 * The first page of 20 rows keeps the footer; the second page brings only 5, fewer than 20,
	 * and the footer is then hidden.
	 */
	@Test
	public void aFullPageKeepsLoadingMoreOnAndAShortPageTurnsItOff() {
		XListView lv = openList().findViewById(R.id.xListView);
		assertEquals(View.VISIBLE, lv.getFooterView().getVisibility());
		loadMore(lv);
		waitFor("page 2", () -> rows(lv) == 25);
		assertEquals(View.GONE, lv.getFooterView().getVisibility());
	}

	/**
	 * The first opening fills the database, and the test waits until both thumbnails are in
	 * t_file. The second opening, with the server failing, must show the same title, address and
	 * thumbnails from storage alone.
	 */
	@Test
	public void theSecondOpeningReadsTheDatabaseWithoutTheServer() throws Exception {
		InfolistActivity list = openList();
		InfoviewActivity first = openUpload(list, 1, "1025");
		waitFor("thumbnails", () -> stored(first, "small_gpsImg_1025_1.png") != null
				&& stored(first, "small_gpsImg_1025_2.png") != null);

		// the server now answers every request with an error
		System.setProperty("stub.data", Files.createTempDirectory("nodata").toString());
		InfoviewActivity again = openUpload(list, 1, "1025");
		assertEquals("客户拜访记录（第4次）", ((TextView) again.findViewById(R.id.info_title)).getText().toString());
		assertEquals("北京市朝阳区建国路88号", ((TextView) again.findViewById(R.id.info_location)).getText().toString());
		GridView grid = again.findViewById(R.id.myGrid);
		waitFor("stored thumbnails", () -> width(grid, 0) == THUMB && width(grid, 1) == THUMB);

		// while the list, which is not stored, shows err_99
		list.findViewById(R.id.doSearch).performClick();
		String err = list.getString(R.string.err_99);
		waitFor("the error", () -> popupText() != null && popupText().contains(err));
	}

	/**
	 * Upload 1020 has three photos. Opening it stores only the small_ thumbnail files, with
	 * neither a t_file entry nor a file for the full-size photo beside them.
	 */
	@Test
	public void thumbnailsAreTheSmallPngsOfThePhotos() {
		// 1020: gpsImg_1020_1.png|gpsImg_1020_2.png|gpsImg_1020_3.png
		InfoviewActivity view = openUpload(openList(), 6, "1020");
		GridView grid = view.findViewById(R.id.myGrid);
		assertEquals(3, grid.getAdapter().getCount());
		waitFor("thumbnails", () -> width(grid, 0) == THUMB && width(grid, 1) == THUMB && width(grid, 2) == THUMB);
		for (int i = 1; i <= 3; i++) {
			String path = stored(view, "small_gpsImg_1020_" + i + ".png");
			assertTrue(path, path.endsWith("/small_gpsImg_1020_" + i + ".png") && new File(path).isFile());
			assertNull(stored(view, "gpsImg_1020_" + i + ".png"));
			assertFalse(new File(new File(path).getParentFile(), "gpsImg_1020_" + i + ".png").exists());
		}
	}

	/**
	 * Logs in, opens the 信息上报 menu entry and waits for the first page of 20 rows; every test here
	 * starts this way.
	 */
	private static InfolistActivity openList() {
		InfolistActivity list = (InfolistActivity) openMenu(loginToMenu(), "信息上报", InfolistActivity.class);
		waitFor("page 1", () -> rows(list.findViewById(R.id.xListView)) == 20);
		return list;
	}

	/** Taps the list row at this position (the header row is 0) and waits for the upload. */
	private static InfoviewActivity openUpload(InfolistActivity list, int position, String upid) {
		XListView lv = list.findViewById(R.id.xListView);
		// Checks that the expected upload sits at that position before tapping, so a changed list
		// order fails here rather than later.
		assertEquals(upid, row(lv, position).getUpid());
		lv.performItemClick(null, position, position);
		InfoviewActivity view = (InfoviewActivity) start(list, InfoviewActivity.class);
		// The detail view counts as loaded once the ui container is visible and the title has
		// text.
		waitFor("upload " + upid, () -> view.findViewById(R.id.ui).getVisibility() == View.VISIBLE
				&& ((TextView) view.findViewById(R.id.info_title)).getText().length() > 0);
		return view;
	}

	/**
	 * getItemAtPosition counts the header, so position 1 is the first data row.
	 */
	private static InfolistBean row(XListView lv, int position) {
		return (InfolistBean) lv.getItemAtPosition(position);
	}

	/** The width of the bitmap that the grid's cell shows. */
	private static int width(GridView grid, int cell) {
		// Passing null as the old view makes the adapter build a fresh cell, which reflects the
		// bitmap it holds now.
		return width(grid.getAdapter().getView(cell, null, grid));
	}

	/** The stored path of a downloaded file (t_file), or null. */
	private static String stored(Context c, String name) {
		return DBUtil.getTFileByName(new LocationSQLiteHelper(c, null, null).getWritableDatabase(), name).get("path");
	}
}
