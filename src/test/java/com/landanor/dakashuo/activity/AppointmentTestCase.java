package com.landanor.dakashuo.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.landanor.dakashuo.BackendTestCase;

import app.parser.BaseResultParser2;

/** Bookings for the appointment tests; sessions come from BackendTestCase, which drops them after each test. */
abstract class AppointmentTestCase extends BackendTestCase {

	static final String QUESTION = "我们的团队从十个人涨到了四十个人，技术负责人该怎样搭建梯队、安排招聘和考核？";
	static final String INTRO = "我们是一家做企业服务软件的创业公司，成立两年，目前有四十名员工，正在准备A轮融资。";

	/** The logged-in user books expert 1 through /meet/new, as the booking form sends it. */
	static void book(String meetType) {
		call("/meet/new", new BaseResultParser2(), "token", token(), "expert_id", "1", "meet_type", meetType,
				"question", QUESTION, "intro", INTRO, "period_length", "2", "topic_id", "null");
	}

	/** Waits until the page's own loading dialog is gone, as a user can't tap through it. */
	static <A extends Activity> A loaded(A page) {
		android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		waitUntil(() -> loading == null || !loading.isShowing());
		return page;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
