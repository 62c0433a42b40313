/*
 * Drives booking under Robolectric against the test back end, starting on expert 1's detail page.
 * openExpertAndBook builds that page, waits for it to load and taps the single-consultation
 * choice. Each test then checks whether the page started the booking form. The successful path
 * fills and submits the form, checks the back end's meet status, and follows result code 22 from
 * the form back through the detail page. The refusal test shows three cases that stop short of a
 * booking: booking oneself, too short a question, and a new user with no avatar.
 */
package com.landanor.dakashuo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.landanor.dakashuo.R;

import app.model.Ledger;
import app.parser.BaseResultParser2;
import app.parser.LoginParser2;
import app.common.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Booking: from an expert's page through the /meet/intent gate and the booking form to /meet/new. */
public class BookAppointmentTest extends AppointmentTestCase {

	/** Opens expert 1's page and taps the single-consultation booking. */
	private ExpertDetailActivity openExpertAndBook() {
		// The intent carries expert_id "1", which the page reads to load that expert, and setup()
		// takes the activity through create, start and resume.
		ExpertDetailActivity detail = Robolectric.buildActivity(ExpertDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ExpertDetailActivity.class).putExtra("expert_id", "1")).setup().get();
		// The test takes a GONE progress bar as the sign that the expert's data is in place, so
		// the tap below acts on a loaded page.
		waitUntil(() -> detail.findViewById(R.id.progress_bar_cus).getVisibility() == View.GONE);
		detail.findViewById(R.id.select_tv1).performClick();
		return detail;
	}

	@Test
	public void studentBooksASeededExpert() {
		logIn("13800000002");
		ExpertDetailActivity detail = openExpertAndBook();
		// The form is started only after the gate answers, so the test peeks without consuming the
		// intent until it appears, then takes it.
		waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent form = shadowOf(detail).getNextStartedActivity();
		assertEquals(DoAppointmentActivity.class.getName(), form.getComponent().getClassName());

		// The form is built from the very intent the detail page started, so it gets whatever
		// extras that page put on it.
		ActivityController<DoAppointmentActivity> c = Robolectric.buildActivity(DoAppointmentActivity.class, form).setup();
		DoAppointmentActivity book = c.get();
		((EditText) book.findViewById(R.id.mineinfo_et)).setText(INTRO);
		((EditText) book.findViewById(R.id.do_appointment_content_et)).setText(QUESTION);
		book.findViewById(R.id.do_appointment_request_btn).performClick();
		// The success dialog is kept in the public field success, which stays null until the back
		// end has accepted the booking.
		waitUntil(() -> book.success != null && book.success.isShowing());
		// Meet 1 is the first meet in this test's back end, and its status 1 marks a fresh
		// booking.
		assertEquals(1, server.backend().meetStatus(1));

		book.success.findViewById(R.id.dialog_request_success_had_know_btn).performClick();
		// Dismissing the success dialog sets result 22 and closes the form.
		assertEquals(22, shadowOf(book).getResultCode());
		assertTrue(book.isFinishing());
		// The expert page passes 22 on to its caller and closes.
		shadowOf(detail).receiveResult(form, 22, null);
		assertEquals(22, shadowOf(detail).getResultCode());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void bookingYourselfAShortQuestionOrNoAvatarAreRefused() {
		// 13800000001 is the account of expert 1, so this user is trying to book themselves, and
		// the page answers with a toast and nothing more.
		logIn("13800000001");
		ExpertDetailActivity detail = openExpertAndBook();
		assertEquals("自己不可以约见自己哦", ShadowToast.getTextOfLatestToast());
		// A null intent means no booking form was opened.
		assertNull(shadowOf(detail).getNextStartedActivity());

		logIn("13800000002");
		ExpertDetailActivity other = openExpertAndBook();
		waitUntil(() -> shadowOf(other).peekNextStartedActivity() != null);
		DoAppointmentActivity book = Robolectric.buildActivity(DoAppointmentActivity.class,
				shadowOf(other).getNextStartedActivity()).setup().get();
		((EditText) book.findViewById(R.id.mineinfo_et)).setText(INTRO);
		((EditText) book.findViewById(R.id.do_appointment_content_et)).setText("怎样搭建技术团队？");
		book.findViewById(R.id.do_appointment_request_btn).performClick();
		// The question "怎样搭建技术团队？" has 9 characters, under the 30 the toast asks for, so the form
		// refuses it before sending.
		assertEquals("问题内容不能少于30个字", ShadowToast.getTextOfLatestToast());
		// -1 here shows that meet 1 was never created; a successful booking gives 1 instead.
		assertEquals(-1, server.backend().meetStatus(1));

		// A new user without an avatar is asked for one first (answer 64).
		call("/user/sendSMS", new BaseResultParser2(), "phone", "13900000009", "type", "1");
		// Registration needs the code that /user/sendSMS just issued, which the test reads back
		// from the server.
		Ledger u = call("/user/register", new LoginParser2(), "phone", "13900000009", "password", "123456",
				"code", server.lastSmsCode("13900000009"), "realname", "陈新");
		// The new account's token and id go under the preference keys the app reads, so the next
		// page opens as this user without going through logIn.
		PreferenceStore.putString2(RuntimeEnvironment.getApplication(), "hjs_user_token", u.getCredit());
		PreferenceStore.putString2(RuntimeEnvironment.getApplication(), "expert_id", u.getDebit());
		ExpertDetailActivity newcomer = openExpertAndBook();
		// Instead of a form, the page shows its avatar upload view, and no activity is started.
		waitUntil(() -> newcomer.findViewById(R.id.expert_detail_upload_avatar_view).getVisibility() == View.VISIBLE);
		assertNull(shadowOf(newcomer).getNextStartedActivity());
	}
}
