package com.landanor.dakashuo.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.landanor.dakashuo.BackendTestCase;

import app.common.PreferenceStore;
import app.model.Ledger;
import app.parser.BaseResultParser2;
import app.parser.LoginParser2;
import app.state.ShareState;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

/** Sessions and bookings for the appointment tests; the session is dropped after each test. */
abstract class AppointmentTestCase extends BackendTestCase {

	static final String QUESTION = "我们的团队从十个人涨到了四十个人，技术负责人该怎样搭建梯队、安排招聘和考核？";
	static final String INTRO = "我们是一家做企业服务软件的创业公司，成立两年，目前有四十名员工，正在准备A轮融资。";

	@After
	public void logout() {
		ShareState.reset();
	}

	static String token() {
		return PreferenceStore.getString(RuntimeEnvironment.getApplication(), "hjs_user_token");
	}

	/** Stores the session the way LoginActivity does. */
	static void login(String phone) {
		Ledger l = call("/user/login", new LoginParser2(), "phone", phone, "password", "123456");
		PreferenceStore.putString2(RuntimeEnvironment.getApplication(), "hjs_user_token", l.getCredit());
		PreferenceStore.putString2(RuntimeEnvironment.getApplication(), "hjs_user_uid", l.getBalance());
		PreferenceStore.putString2(RuntimeEnvironment.getApplication(), "expert_id", l.getDebit());
		ShareState.shareInProgress = true;
	}

	/** The logged-in user books expert 1 through /meet/new, as the booking form sends it. */
	static void book(String meetType) {
		call("/meet/new", new BaseResultParser2(), "token", token(), "expert_id", "1", "meet_type", meetType,
				"question", QUESTION, "intro", INTRO, "period_length", "2", "topic_id", "null");
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
