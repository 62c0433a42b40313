/*
 * Covers four ways of reaching an expert: the main screen's find tab, the category grids, the
 * question-tag picker and keyword search. It also covers following an expert from a result row.
 * The class holds helpers that the other test classes import: JSON for raw replies from call, tap
 * for touch input, texts for collecting every text under a view, and row for reaching a laid-out
 * list row. Each test starts an activity, waits for the server's asynchronous answer, and replays
 * the started intent into the next screen.
 */
package com.landanor.dakashuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import app.json.ResponseParser;

import com.landanor.dakashuo.activity.DkActivity;
import com.landanor.dakashuo.activity.ExpertDetailActivity;
import com.landanor.dakashuo.activity.ExpertListActivity;
import com.landanor.dakashuo.activity.FindExpertActivity;
import com.landanor.dakashuo.activity.HyActivity;
import com.landanor.dakashuo.activity.LoginActivity;
import com.landanor.dakashuo.activity.MainActivity;
import com.landanor.dakashuo.activity.SeeCategoryActivity;
import com.landanor.dakashuo.activity.SelectQusitionActivity;
import com.landanor.dakashuo.activity.ZyActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Reaching an expert by category, by question tags and by search, and following one from a row. */
public class ExpertFindTest extends BackendTestCase {

	/**
	 * parse wraps the reply body in a JSONObject, so tests read fields with optJSONObject and
	 * optString. Both error hooks return null, so no error object of their own is produced.
	 */
	static final ResponseParser JSON = new ResponseParser() {
		public Object createCommError() { return null; }
		public Object createNoNetworkError() { return null; }
		public Object parse(String result) throws org.json.JSONException { return new JSONObject(result); }
	};

	/**
	 * tap goes through dispatchTouchEvent, so it reaches touch listeners and the view's own press
	 * handling, which performClick would bypass. It sends a DOWN and then an UP at point (1,1),
	 * both with the same timestamp.
	 */
	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/**
	 * Walks depth-first in child order. A TextView, including its subclasses such as EditText and
	 * Button, adds its text; a ViewGroup adds its children's texts; any other view adds nothing.
	 * Empty texts are kept. The order is what makes list comparisons like "[融资, 团队管理, 商业模式]"
	 * stable.
	 */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	/**
	 * A ListView creates row children only when it is laid out, so row first measures with
	 * unspecified specs and lays the list out at 1080 by 5000 px. The tall height lets every row
	 * of these short lists become a child. The child index is position minus the first visible
	 * position: with first visible 0, position 2 is child 2. An index out of range gives null.
	 */
	static View row(ListView list, int position) {
		list.measure(0, 0);
		list.layout(0, 0, 1080, 5000);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The main screen's find tab hosts the Hy, Zy and Dk screens in its TabHost; each leads on. */
	@Test
	public void findTabLeadsToCategoriesAndQuestionTags() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// radio_button1 opens the find tab, whose TabHost is looked up only after it appears.
		main.findViewById(R.id.radio_button1).performClick();
		waitUntil(() -> main.findViewById(R.id.tabhost) != null);
		TabHost tabs = main.findViewById(R.id.tabhost);
		GridView hy = tabs.getCurrentView().findViewById(R.id.gview);
		// The wait covers both the adapter count and the child count, because tap needs a laid-out
		// cell, not just loaded data.
		waitUntil(() -> hy.getAdapter().getCount() == 4 && hy.getChildCount() == 4);
		tap(hy.getChildAt(0).findViewById(R.id.home_left_menu_text_tv));
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(SeeCategoryActivity.class.getName(), opened.getComponent().getClassName());

		// rel3 and rel1 switch tabs. Each tab has its own content, so the view is fetched again
		// from getCurrentView after each switch.
		main.findViewById(R.id.rel3).performClick();
		GridView zy = tabs.getCurrentView().findViewById(R.id.gview);
		waitUntil(() -> zy.getAdapter().getCount() == 4);
		// getView(0, null, zy) builds a fresh cell from the adapter, so the first entry can be
		// read without laying out the grid.
		assertEquals("产品", texts(zy.getAdapter().getView(0, null, zy)).get(0));

		main.findViewById(R.id.rel1).performClick();
		View dk = tabs.getCurrentView();
		waitUntil(() -> ((TextView) dk.findViewById(R.id.name)).getText().length() > 0);
		tap(dk.findViewById(R.id.item_ll));
		opened = shadowOf(main).getNextStartedActivity();
		assertEquals(SelectQusitionActivity.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void categoryGridsOpenTheCategorysExperts() {
		ZyActivity zy = Robolectric.buildActivity(ZyActivity.class).setup().get();
		android.widget.GridView zyGrid = zy.findViewById(R.id.gview);
		waitUntil(() -> zyGrid.getAdapter().getCount() == 4);
		assertEquals("产品", texts(zyGrid.getAdapter().getView(0, null, zyGrid)).get(0));

		HyActivity hy = Robolectric.buildActivity(HyActivity.class).setup().get();
		android.widget.GridView grid = hy.findViewById(R.id.gview);
		waitUntil(() -> grid.getAdapter().getCount() == 4);
		// This cell is built by getView outside the grid, and the assertion below shows that its
		// listener still starts the category screen.
		TextView cell = grid.getAdapter().getView(0, null, grid).findViewById(R.id.home_left_menu_text_tv);
		assertEquals("互联网", cell.getText().toString());
		tap(cell);
		Intent opened = shadowOf(hy).getNextStartedActivity();
		assertEquals(SeeCategoryActivity.class.getName(), opened.getComponent().getClassName());

		SeeCategoryActivity see = Robolectric.buildActivity(SeeCategoryActivity.class, opened).setup().get();
		ListView list = see.findViewById(R.id.see_category_list_lv);
		waitUntil(() -> list.getAdapter().getCount() > 0);
		assertEquals("互联网", ((TextView) see.findViewById(R.id.top_bar_txt_tv)).getText().toString());
		// The 互联网 category holds a single expert, 王立, and the item click passes expert_id "1".
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(texts(row(list, 0)).contains("王立"));
		list.performItemClick(row(list, 0), 0, 0);
		assertEquals("1", shadowOf(see).getNextStartedActivity().getStringExtra("expert_id"));

		// a search inside the category keeps to it: 李静 (金融) also has 商业模式
		((EditText) see.findViewById(R.id.search_expert_et)).setText("商业模式");
		see.findViewById(R.id.top_bar_right_search_iv).performClick();
		waitUntil(() -> list.getAdapter().getCount() > 0);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(texts(row(list, 0)).contains("王立"));

		// nothing in the category matches: no rows, no suggestions
		((EditText) see.findViewById(R.id.search_expert_et)).setText("投资");
		see.findViewById(R.id.top_bar_right_search_iv).performClick();
		// The list must empty out completely, with no suggestion rows added.
		waitUntil(() -> list.getAdapter().getCount() == 0);
	}

	/** With the server down, the question tags and an expert's page toast the error, and their buttons wait for data. */
	@Test
	public void screensToastTheErrorWhenTheServerIsDown() {
		// The server is stopped before any screen is built, so every load fails. The toast count
		// rising to 1 and then to 2 shows that each screen toasts once.
		server.stop();
		Robolectric.buildActivity(DkActivity.class).setup();
		waitUntil(() -> ShadowToast.shownToastCount() == 1);
		ExpertDetailActivity detail = Robolectric.buildActivity(ExpertDetailActivity.class,
				new Intent().putExtra("expert_id", "1")).setup().get();
		waitUntil(() -> ShadowToast.shownToastCount() == 2);
		// With no data loaded, neither the share button nor the comments button starts anything.
		detail.findViewById(R.id.expert_detail_share_iv).performClick();
		detail.findViewById(R.id.expert_detail_jump_to_commpent_btn).performClick();
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void questionTagsMatchExpertsToFollow() {
		// FIND_MEET_TYPE is a static field, so the value set here stays in place for later tests
		// running in the same JVM.
		app.config.ApiConstants.FIND_MEET_TYPE = "0"; // 查找全部, as the find tab starts
		DkActivity dk = Robolectric.buildActivity(DkActivity.class).setup().get();
		waitUntil(() -> ((TextView) dk.findViewById(R.id.name)).getText().length() > 0);
		assertEquals("创业", ((TextView) dk.findViewById(R.id.name)).getText().toString());
		assertTrue(texts(dk.findViewById(R.id.contans_ll)).contains("职业发展"));
		tap(dk.findViewById(R.id.item_ll));
		Intent opened = shadowOf(dk).getNextStartedActivity();

		SelectQusitionActivity select = Robolectric.buildActivity(SelectQusitionActivity.class, opened).setup().get();
		ViewGroup tags = select.findViewById(R.id.qusition_detail);
		assertEquals("[融资, 团队管理, 商业模式]", texts(tags).toString());
		// Committing with no tag selected only toasts.
		select.findViewById(R.id.commit).performClick();
		assertEquals("请选择标签", ShadowToast.getTextOfLatestToast());
		// The first two tags, 融资 and 团队管理, are selected, and the commit then opens
		// ExpertListActivity carrying that choice.
		tags.getChildAt(0).findViewById(R.id.item_tv).performClick();
		tags.getChildAt(1).findViewById(R.id.item_tv).performClick();
		select.findViewById(R.id.commit).performClick();
		opened = shadowOf(select).getNextStartedActivity();

		// Logged out, a row's follow goes to LoginActivity.
		ExpertListActivity list = Robolectric.buildActivity(ExpertListActivity.class, opened).setup().get();
		ListView lv = list.findViewById(R.id.list);
		waitUntil(() -> lv.getAdapter().getCount() == 4);
		List<String> shown = texts(row(lv, 1));
		// The failure message shows the row's texts, to make a mismatch readable.
		assertTrue(shown.toString(), shown.contains("王立") && shown.contains("50%"));
		assertTrue(texts(row(lv, 2)).contains("李静"));
		lv.performItemClick(row(lv, 2), 2, 2);
		assertEquals("2", shadowOf(list).getNextStartedActivity().getStringExtra("expert_id"));
		// Row 1 is 王立, id 1, and the checkFav call below confirms that this id was followed.
		row(lv, 1).findViewById(R.id.fav_ll).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		// Logged in, it follows; the footer says when there is no next page.
		logIn("13800000003");
		row(lv, 1).findViewById(R.id.fav_ll).performClick();
		waitUntil(() -> "已关注".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject fav = call("/expert/checkFav", JSON, "token", token(), "expert_id", "1");
		assertEquals("1", fav.optJSONObject("data").optString("fav"));
		TextView more = list.findViewById(R.id.more_tv);
		// The footer is hidden because there is no next page, yet its click handler still answers
		// with a toast.
		assertEquals(View.GONE, more.getVisibility());
		more.performClick();
		assertEquals("无更多匹配大咖", ShadowToast.getTextOfLatestToast());
		// back_iv finishes the list screen.
		list.findViewById(R.id.back_iv).performClick();
		assertTrue(list.isFinishing());
	}

	@Test
	public void searchFindsExpertsOrSaysNothingMatched() {
		// The screen is opened with the extra poi set to "3".
		FindExpertActivity find = Robolectric.buildActivity(FindExpertActivity.class, new Intent().putExtra("poi", "3")).setup().get();
		EditText keyword = find.findViewById(R.id.search_expert_et);
		View search = find.findViewById(R.id.top_bar_right_search_iv);
		// An empty keyword toasts the no-input string and does not search.
		search.performClick();
		assertEquals(find.getString(R.string.search_expert_no_input_data), ShadowToast.getTextOfLatestToast());

		keyword.setText("投资");
		search.performClick();
		ListView lv = find.findViewById(R.id.find_expert_list_lv);
		// "投资" gives an adapter count of 2, with 李静 at position 1 and the no-result block hidden.
		waitUntil(() -> lv.getAdapter().getCount() == 2);
		assertEquals(View.GONE, find.findViewById(R.id.find_expert_no_result_ll).getVisibility());
		assertTrue(texts(row(lv, 1)).contains("李静"));
		lv.performItemClick(row(lv, 1), 1, 1);
		assertEquals("2", shadowOf(find).getNextStartedActivity().getStringExtra("expert_id"));

		keyword.setText("无此人");
		search.performClick();
		// A keyword with no match shows the no-result block, and its header quotes the keyword.
		waitUntil(() -> find.findViewById(R.id.find_expert_no_result_ll).getVisibility() == View.VISIBLE);
		assertEquals("没有找到和“无此人”相关大咖",
				((TextView) find.findViewById(R.id.find_expert_header_no_result_tv)).getText().toString());
		assertEquals(4, lv.getAdapter().getCount()); // under 你可能感兴趣的大咖, three experts to suggest
	}
}
