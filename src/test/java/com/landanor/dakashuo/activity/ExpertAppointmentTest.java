/*
 * Plays the expert's side of meets the student has booked. Each test books as the student through
 * book, switches to the expert with logIn, and opens ExpertAppointmentActivity through open. open
 * fetches the meet from /meet/info and hands it over as the list does. The tests tap buttons and
 * dialog confirms in order, waiting on the activity's public dialog fields before checking the
 * back end's meet status. A meet shows status 2 once accepted and 6 once refused.
 */
package com.landanor.dakashuo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.landanor.dakashuo.R;

import app.common.ImageUtils;
import app.model.SettingsRecord;
import app.parser.MeetDetailParser;
import app.parser.MeetTokenParser;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The expert's meet page beyond the single accept: long-term accepts, refusing with a reason, confirming too early. */
public class ExpertAppointmentTest extends AppointmentTestCase {

	/** The expert's page for a meet, opened with the meet as the list hands it over. */
	private static ExpertAppointmentActivity open(String meetId) {
		// The meet is fetched with the current user's token, so open must follow logIn as the
		// expert.
		SettingsRecord info = call("/meet/info", new MeetDetailParser(), "token", token(), "meet_id", meetId);
		// ImageUtils.toMeetInfo turns the parsed record into the object the page expects under
		// "meet_list_data".
		Intent i = new Intent().putExtra("meet_list_data", ImageUtils.toMeetInfo(info));
		// loaded waits for the page's loading dialog to close before any button is tapped.
		return loaded(Robolectric.buildActivity(ExpertAppointmentActivity.class, i).setup().get());
	}

	@Test
	public void longTermMeetsAreAcceptedThroughIntentAccept() {
		logIn("13800000002");
		book("2");
		// Two long-term bookings (meet_type "2") become meets 1 and 2.
		book("2");
		logIn("13800000001");
		ExpertAppointmentActivity first = open("1");
		first.findViewById(R.id.appointment_accept_btn).performClick();
		// Accepting first shows accessMeetDialog, and the accept goes out only on its confirm
		// button.
		waitUntil(() -> first.accessMeetDialog != null && first.accessMeetDialog.isShowing());
		first.accessMeetDialog.findViewById(R.id.dialog_access_meet_confirm_btn_).performClick();
		// hadReceiveDialog is set once the accept has been answered, so it marks the end of the
		// request.
		waitUntil(() -> first.hadReceiveDialog != null);
		// Status 2 marks meet 1 as accepted.
		assertEquals(2, server.backend().meetStatus(1));

		// This month's long-term place is taken now: the second accept says so before it goes out.
		ExpertAppointmentActivity second = open("2");
		second.findViewById(R.id.appointment_accept_btn).performClick();
		waitUntil(() -> second.confirmDialog != null && second.confirmDialog.isShowing());
		// The dialog text mentions the long-term place, telling the expert it is already taken
		// this month.
		assertTrue(((TextView) second.confirmDialog.findViewById(R.id.e_dec_tv)).getText().toString().contains("一个长期预约名额"));
		second.confirmDialog.findViewById(R.id.dialog_access_meet_confirm_btn).performClick();
		waitUntil(() -> second.hadReceiveDialog != null);
		// After the warning is confirmed, meet 2 is accepted as well, also with status 2.
		assertEquals(2, server.backend().meetStatus(2));
	}

	@Test
	public void expertRefusesWithAReason() {
		logIn("13800000002");
		book("1");
		logIn("13800000001");
		ExpertAppointmentActivity meet = open("1");
		meet.findViewById(R.id.appointment_refuse_btn).performClick();
		// Refusing starts CancelMeetActivity at once, so its intent is taken without waiting.
		Intent refuseIntent = shadowOf(meet).getNextStartedActivity();
		CancelMeetActivity refuse = Robolectric.buildActivity(CancelMeetActivity.class, refuseIntent).setup().get();
		assertEquals("拒绝约见", text(refuse, R.id.top_bar_txt_tv));
		((EditText) refuse.findViewById(R.id.cancel_meet_reason_et)).setText("近期出差，无法安排");
		refuse.findViewById(R.id.cancel_meet_request_btn).performClick();
		// The refusal is sent asynchronously, and the screen finishes only after it succeeds.
		waitUntil(refuse::isFinishing);
		// Result 38 tells the meet page that a refusal went through.
		assertEquals(38, shadowOf(refuse).getResultCode());
		// Status 6 marks meet 1 as refused.
		assertEquals(6, server.backend().meetStatus(1));

		// The page reloads the meet and shows it again in its new state.
		shadowOf(meet).receiveResult(refuseIntent, 38, null);
		// On result 38 the page starts a fresh copy of itself, which the test builds from that
		// intent.
		waitUntil(() -> shadowOf(meet).peekNextStartedActivity() != null);
		ExpertAppointmentActivity again = Robolectric.buildActivity(ExpertAppointmentActivity.class,
				shadowOf(meet).getNextStartedActivity()).setup().get();
		// The refused meet no longer offers the button row or the accept button.
		assertFalse(shown(again, R.id.expert_appoint_btn_ll));
		assertFalse(shown(again, R.id.appointment_accept_btn));
		// The reason is filled in after the reloaded meet arrives, so the test waits for the text
		// before comparing it exactly.
		waitUntil(() -> text(again, R.id.top_dec_tv).contains("近期出差"));
		assertEquals("大咖拒绝了预约，原因：近期出差，无法安排", text(again, R.id.top_dec_tv));
	}

	@Test
	public void confirmingBeforeTheMeetIsDueAnswers52() {
		logIn("13800000002");
		book("1");
		logIn("13800000001");
		ExpertAppointmentActivity accept = open("1");
		accept.findViewById(R.id.appointment_accept_btn).performClick();
		accept.accessMeetDialog.findViewById(R.id.dialog_access_meet_confirm_btn_).performClick();
		waitUntil(() -> accept.hadReceiveDialog != null);
		// A chat is attached to the accepted meet through /meet/startChat, with chat_id "c1",
		// before the page is reopened.
		call("/meet/startChat", new MeetTokenParser(), "token", token(), "meet_id", "1", "chat_id", "c1");

		ExpertAppointmentActivity meet = open("1");
		// The reopened page offers the confirm-had-met button for this chatted, accepted meet.
		assertTrue(shown(meet, R.id.appointment_confirm_had_meed_btn));
		meet.findViewById(R.id.appointment_confirm_had_meed_btn).performClick();
		meet.confirmDialog.findViewById(R.id.dialog_confirm_meet_confirm_btn).performClick();
		// The back end refuses the early confirm: unoverDialog appears and the status stays 2.
		waitUntil(() -> meet.unoverDialog != null && meet.unoverDialog.isShowing());
		assertEquals(2, server.backend().meetStatus(1));
	}
}
