/*
 * Drives both sides of one meet through Robolectric activities against the test backend. A student
 * books expert 1, then each side opens its newest row in the meet list and the test follows the
 * intent that row starts. On the student path the meet is cancelled through CancelMeetActivity. On
 * the expert path the meet is accepted, and a freshly built student page then shows the payment
 * step. After each action the test checks the meet's status through server.backend().meetStatus.
 */
package com.landanor.dakashuo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.landanor.dakashuo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Each side's meet list, the meet page it opens, cancel and accept. */
public class MeetListTest extends AppointmentTestCase {

	/** Opens the list for a player, waits for its first page and taps the newest row. */
	static Intent openNewestRow(String player) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ExpertMeetListActivity.class)
				.putExtra("player", player).putExtra("title", "我的预约");
		ExpertMeetListActivity list = Robolectric.buildActivity(ExpertMeetListActivity.class, i).setup().get();
		// The click below uses position 1, so the wait needs at least two rows; position 0 is
		// never the one tapped.
		waitUntil(() -> list.listView.getCount() > 1);
		View row = list.listView.getAdapter().getView(1, null, list.listView);
		// The list's item click listener starts the meet page; Robolectric only records that
		// start, so getNextStartedActivity returns its intent.
		list.listView.performItemClick(row, 1, 1);
		return shadowOf(list).getNextStartedActivity();
	}

	@Test
	public void studentSeesTheMeetAndCancelsIt() {
		logIn("13800000002");
		book("1");
		Intent open = openNewestRow("student");
		assertEquals(StudentAppointmentActivity.class.getName(), open.getComponent().getClassName());
		StudentAppointmentActivity meet = Robolectric.buildActivity(StudentAppointmentActivity.class, open).setup().get();
		// The expert's seeded name appears once the detail has loaded; 待回应 means the reply is
		// still pending.
		waitUntil(() -> text(meet, R.id.s_appointment_expert_name_tv).equals("王立"));
		assertEquals("待回应", text(meet, R.id.appointment_progress_text_huiying_tv));
		assertTrue(shown(meet, R.id.s_appointment_cancel_btn));

		meet.findViewById(R.id.s_appointment_cancel_btn).performClick();
		Intent cancelIntent = shadowOf(meet).getNextStartedActivity();
		CancelMeetActivity cancel = Robolectric.buildActivity(CancelMeetActivity.class, cancelIntent).setup().get();
		assertEquals("取消预约", text(cancel, R.id.top_bar_txt_tv));
		((EditText) cancel.findViewById(R.id.cancel_meet_reason_et)).setText("时间安排有变");
		cancel.findViewById(R.id.cancel_meet_request_btn).performClick();
		waitUntil(cancel::isFinishing);
		// 28 is the result code the cancel screen is expected to finish with, and meet 1 must then
		// hold status 5 in the backend.
		assertEquals(28, shadowOf(cancel).getResultCode());
		assertEquals(5, server.backend().meetStatus(1));

		// The meet page and the cancel screen were built separately, so the result is handed back
		// by hand with the same intent and code; the page then hides its cancel button and the
		// reply step reads 已回应 (replied).
		shadowOf(meet).receiveResult(cancelIntent, 28, null);
		waitUntil(() -> !shown(meet, R.id.s_appointment_cancel_btn));
		assertEquals("已回应", text(meet, R.id.appointment_progress_text_huiying_tv));
	}

	@Test
	public void expertAcceptsAndTheStudentSeesIt() {
		logIn("13800000002");
		book("1");
		// The booking was made under the student's session; switching to the expert lets the same
		// list open with player expert.
		logIn("13800000001");
		Intent open = openNewestRow("expert");
		assertEquals(ExpertAppointmentActivity.class.getName(), open.getComponent().getClassName());
		ExpertAppointmentActivity meet = loaded(Robolectric.buildActivity(ExpertAppointmentActivity.class, open).setup().get());
		assertEquals("李静", text(meet, R.id.appoint_experts_student_name_tv));
		assertEquals("远山资本", text(meet, R.id.appoint_experts_student_company_tv));

		meet.findViewById(R.id.appointment_accept_btn).performClick();
		// The accept click creates accessMeetDialog, and its confirm button sends the accept; the
		// test treats hadReceiveDialog showing as the sign that the answer arrived.
		meet.accessMeetDialog.findViewById(R.id.dialog_access_meet_confirm_btn_).performClick();
		waitUntil(() -> meet.hadReceiveDialog != null && meet.hadReceiveDialog.isShowing());
		// After the accept, meet 1 holds status 2.
		assertEquals(2, server.backend().meetStatus(1));

		logIn("13800000002");
		StudentAppointmentActivity student = Robolectric.buildActivity(StudentAppointmentActivity.class,
				new Intent().putExtra("meet_id", "1")).setup().get();
		// the pay button is in the layout before the meet loads: wait for the loaded progress text
		waitUntil(() -> text(student, R.id.appointment_progress_text_huiying_tv).equals("已回应"));
		// On the student's side the pay button shows, and the payment step reads 待支付 (awaiting
		// payment).
		assertTrue(shown(student, R.id.s_appointment_pay_btn));
		assertEquals("待支付", text(student, R.id.appointment_progress_text_zhifu_tv));
	}
}
