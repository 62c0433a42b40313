package com.landanor.dakashuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.common.PreferenceStore;
import app.json.ResponseParser;
import app.state.ShareState;

import com.landanor.dakashuo.activity.DkActivity;
import com.landanor.dakashuo.activity.ExpertListActivity;
import com.landanor.dakashuo.activity.FindExpertActivity;
import com.landanor.dakashuo.activity.HyActivity;
import com.landanor.dakashuo.activity.LoginActivity;
import com.landanor.dakashuo.activity.SeeCategoryActivity;
import com.landanor.dakashuo.activity.SelectQusitionActivity;
import com.landanor.dakashuo.activity.ZyActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs 9, 10, 11 and the row follow of job 14: reaching an expert by category, by question tags and by search. */
public class ExpertFindTest extends BackendTestCase {

	static final ResponseParser JSON = new ResponseParser() {
		public Object createCommError() { return null; }
		public Object createNoNetworkError() { return null; }
		public Object parse(String result) throws org.json.JSONException { return new JSONObject(result); }
	};

	@After
	public void logOut() {
		ShareState.reset();
	}

	/** Logs in through /user/login and keeps the session the way LoginActivity does. */
	static void logIn(String phone) {
		JSONObject data = ((JSONObject) call("/user/login", JSON, "phone", phone, "password", "123456")).optJSONObject("data");
		PreferenceStore.putString2(RuntimeEnvironment.getApplication(), "hjs_user_token", data.optString("token"));
		PreferenceStore.putString2(RuntimeEnvironment.getApplication(), "expert_id", data.optString("expert"));
		ShareState.shareInProgress = true;
	}

	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
	}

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

	static View row(ListView list, int position) {
		list.measure(0, 0);
		list.layout(0, 0, 1080, 5000);
		return list.getChildAt(position - list.getFirstVisiblePosition());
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
		TextView cell = grid.getAdapter().getView(0, null, grid).findViewById(R.id.home_left_menu_text_tv);
		assertEquals("互联网", cell.getText().toString());
		tap(cell);
		Intent opened = shadowOf(hy).getNextStartedActivity();
		assertEquals(SeeCategoryActivity.class.getName(), opened.getComponent().getClassName());

		SeeCategoryActivity see = Robolectric.buildActivity(SeeCategoryActivity.class, opened).setup().get();
		ListView list = see.findViewById(R.id.see_category_list_lv);
		waitUntil(() -> list.getAdapter().getCount() > 0);
		assertEquals("互联网", ((TextView) see.findViewById(R.id.top_bar_txt_tv)).getText().toString());
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(texts(row(list, 0)).contains("王立"));
		list.performItemClick(row(list, 0), 0, 0);
		assertEquals("1", shadowOf(see).getNextStartedActivity().getStringExtra("expert_id"));
	}
}
