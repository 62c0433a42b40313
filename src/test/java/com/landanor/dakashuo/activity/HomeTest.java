/*
 * Tests the home tab of MainActivity. openHome builds the activity and waits until the XListView
 * has expert rows and the count label has text. rows, name and tapRow turn row numbers into
 * adapter positions by skipping header views. backendField reaches the test server's private
 * backend state by reflection, so tests can add experts or clear banners. The first test covers
 * the default order, the newest-first tab, and paging from 10 to 12 rows, after which the footer
 * offers the find tab. The others cover rows without banners, the banner's web page and the header
 * shortcuts.
 */
package com.landanor.dakashuo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.landanor.dakashuo.BackendTestCase;
import com.landanor.dakashuo.R;
import com.landanor.dakashuo.widget.XListView;

import app.config.ApiConstants;
import app.model.Order;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The home tab: the expert list with its paging and sort tabs, the header with its banner and shortcuts. */
public class HomeTest extends BackendTestCase {

	/**
	 * Both fields are set by openHome, which each test must call before using the helpers below.
	 */
	MainActivity main;
	XListView list;

	void openHome() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		list = (XListView) main.findViewById(R.id.main_listview);
		waitUntil(() -> rows() > 0 && text(R.id.num_tv).length() > 0);
	}

	int rows() {
		// Headers and footers are adapter positions too; with, say, 1 header, 3 experts and 1
		// footer, the count is 5 and rows returns 3.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	String name(int row) {
		// The row's Order carries the expert's display name in getCustomerNote, as the checks
		// against "王立" show.
		return ((Order) list.getAdapter().getItem(row + list.getHeaderViewsCount())).getCustomerNote();
	}

	String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** The server's state behind the endpoints, for data the seed doesn't have. */
	Object backendField(String name) throws Exception {
		// getDeclaredField also finds private fields, and setAccessible lets them be read. The
		// returned object is the live one, so changes to it alter what the server answers.
		Field f = server.backend().getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(server.backend());
	}

	String tapRow(int row) {
		// The click goes to the adapter position of the row, past the headers; the view argument
		// is null and the id is 0.
		list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
		return shadowOf(main).getNextStartedActivity().getStringExtra("expert_id");
	}

	@Test
	public void listShowsExpertsPagesAndSorts() throws Exception {
		openHome();
		assertEquals(3, rows());
		assertEquals("王立", name(0));
		// The count label shows "3+" for the 3 seeded experts.
		assertEquals("3+", text(R.id.num_tv));
		assertEquals("1", tapRow(0));

		// 最新加入: sort "3" lists the newest expert first
		main.findViewById(R.id.main_home_most_time_tv).performClick();
		// The newest-first reload is done once another expert heads the list.
		waitUntil(() -> !name(0).equals("王立"));
		assertEquals(3, rows());

		// more experts than a page: scrolling to the end loads the next page
		@SuppressWarnings("unchecked")
		Map<Integer, JSONObject> experts = (Map<Integer, JSONObject>) backendField("experts");
		// The map is filled while holding the backend's monitor, so the additions form one block
		// for any code that locks the same object.
		synchronized (server.backend()) {
			for (int id = 4; id <= 12; id++) {
				// Copies of expert 1 with ids 4 to 12 bring the total to 3 + 9 = 12 experts.
				experts.put(id, new JSONObject(experts.get(1).toString()).put("expert_id", id));
			}
		}
		// Switching the sort tab reloads the list, so the new experts are included; the first page
		// holds 10.
		main.findViewById(R.id.main_home_most_meet_tv).performClick();
		waitUntil(() -> rows() == 10);
		list.setSelection(list.getAdapter().getCount() - 1);
		// A short idle lets the list lay itself out at the bottom before the scroll end is
		// reported.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// onScrollStateChanged is called directly with SCROLL_STATE_IDLE, the event that scrolling
		// to the end would produce.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// 12 rows are the 10 of page one plus the 2 remaining experts.
		waitUntil(() -> rows() == 12);
		// the last page offers the find tab instead of more
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, list.findViewById(R.id.xlistview_footer_more_btn).getVisibility());
		// On the last page the footer's button switches to the find tab, titled for all experts.
		list.findViewById(R.id.xlistview_footer_more_btn).performClick();
		assertEquals("查找全部大咖", text(R.id.top_bar_txt_tv));
	}

	@Test
	public void rowsOpenTheirExpertWithoutBanners() throws Exception {
		((JSONObject) backendField("seed")).put("banners", new JSONArray());
		openHome();
		assertEquals(View.GONE, main.findViewById(R.id.home_top_rel).getVisibility());
		assertEquals("1", tapRow(0));
		// Row positions map to seeded ids in order: row 0 opens expert 1 and row 2 opens expert 3.
		assertEquals("3", tapRow(2));
	}

	@Test
	public void bannerOpensItsPage() {
		openHome();
		waitUntil(() -> main.findViewById(R.id.home_top_rel).getVisibility() == View.VISIBLE);
		((ViewPager) main.findViewById(R.id.vp)).getChildAt(0).performClick();
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(AdWebActivity.class.getName(), page.getComponent().getClassName());
		// The banner's URL is on the test server, under /page/banner.
		assertTrue(page.getStringExtra("url").startsWith(server.baseUrl() + "/page/banner"));
		AdWebActivity web = Robolectric.buildActivity(AdWebActivity.class, page).setup().get();
		assertEquals(page.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
	}

	@Test
	public void headerShortcutsOpenTheFindTabWithTheirTitle() {
		openHome();
		int[] shortcuts = {R.id.home_top_ll1, R.id.home_top_ll2, R.id.home_top_ll3};
		String[] titles = {"查找单次请教大咖", "查找长期指导大咖", "查找全部大咖"};
		String[] types = {"1", "2", "0"};
		for (int i = 0; i < 3; i++) {
			// Each shortcut switches to the find tab, so the loop first returns to the home tab.
			main.findViewById(R.id.radio_button0).performClick();
			main.findViewById(shortcuts[i]).performClick();
			// A local copy of the title is needed because the lambda can only capture an
			// effectively final variable.
			String title = titles[i];
			waitUntil(() -> text(R.id.top_bar_txt_tv).equals(title));
			// The shortcuts set FIND_MEET_TYPE to "1", "2" and "0", matching single, long-term and
			// all experts.
			assertEquals(types[i], ApiConstants.FIND_MEET_TYPE);
			assertTrue(main.findViewById(R.id.tabhost).isShown());
			assertEquals(false, main.findViewById(R.id.main_listview).isShown());
		}
	}
}
