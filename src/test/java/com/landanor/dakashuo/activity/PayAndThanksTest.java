/*
 * Covers the student's side after an expert accepts: paying through the Alipay PayTask, confirming
 * the meeting and posting a thank-you letter with photos. payAcceptedMeet builds every case the
 * same way. It accepts the meet through the backend API instead of the expert's screen, then
 * presses the Alipay button. The first test expects PayTask's default answer to be unpaid. The
 * second test installs ShadowPaidPayTask, which reports the payment to the server before answering
 * success, so the meet's status goes to 7, and to 8 after confirmation.
 */
package com.landanor.dakashuo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.shadows.ShadowPaidPayTask;

import app.model.SettingsRecord;
import app.parser.ActionResultParser;
import app.parser.MeetDetailParser;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** On the student's page: pay through the Alipay stand-in, confirm the meeting, thank the expert. */
public class PayAndThanksTest extends AppointmentTestCase {

	/** A meet the expert has accepted, opened on the student's page, with the Alipay button pressed. */
	private StudentAppointmentActivity payAcceptedMeet() {
		logIn("13800000002");
		book("1");
		logIn("13800000001");
		// The accept is sent under the expert's token with choose 1 and leaves meet 1 at status 2,
		// as the unpaid test checks.
		call("/meet/accept", new ActionResultParser(), "token", token(), "meet_id", "1", "choose", "1");
		logIn("13800000002");
		StudentAppointmentActivity meet = Robolectric.buildActivity(StudentAppointmentActivity.class,
				new Intent().putExtra("meet_id", "1")).setup().get();
		waitUntil(() -> shown(meet, R.id.s_appointment_pay_btn));
		meet.findViewById(R.id.s_appointment_pay_btn).performClick();
		// The pay button first opens a confirm dialog; only its confirm button reveals the payment
		// options layout checked next.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_access_meet_confirm_btn_).performClick();
		assertTrue(shown(meet, R.id.s_appoint_pay_ll));
		meet.findViewById(R.id.s_appoint_zhifubao_pay_btn).performClick();
		return meet;
	}

	@Test
	public void theStandInAnswersUnpaid() {
		StudentAppointmentActivity meet = payAcceptedMeet();
		// The progress dialog closes once PayTask has answered; status 2 and a visible pay button
		// show that an unpaid answer changes nothing on the server.
		waitUntil(() -> !meet.progressDialog.isShowing());
		assertFalse(meet.paid);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(2, server.backend().meetStatus(1));
		assertEquals("待支付", text(meet, R.id.appointment_progress_text_zhifu_tv));
		assertTrue(shown(meet, R.id.s_appointment_pay_btn));
	}

	@Test
	@Config(shadows = ShadowPaidPayTask.class)
	public void paidThenConfirmedThenThanked() throws Exception {
		StudentAppointmentActivity meet = payAcceptedMeet();
		// The test waits for the confirm button, which shows once the paid state has reached the
		// page, and only then checks the flag, status 7 and the 待支付/待完成 texts.
		waitUntil(() -> shown(meet, R.id.confirm_meet_bt));
		assertTrue(meet.paid);
		assertEquals(7, server.backend().meetStatus(1));
		assertEquals("已支付", text(meet, R.id.appointment_progress_text_zhifu_tv));
		assertEquals("待完成", text(meet, R.id.appointment_progress_text_yuewan_tv));

		meet.findViewById(R.id.confirm_meet_bt).performClick();
		// Confirming moves meet 1 to status 8 and opens the thank-you letter layout, whose step
		// reads 待致谢 (thanks pending).
		meet.confirmMeetDialog.findViewById(R.id.dialog_confirm_meet_confirm_btn).performClick();
		waitUntil(() -> shown(meet, R.id.s_appoint_thank_letter_ll));
		assertEquals(8, server.backend().meetStatus(1));
		assertEquals("待致谢", text(meet, R.id.appointment_progress_text_ganxiexin_tv));

		// Three photos from the camera; then the add button goes away.
		for (int i = 0; i < 3; i++) {
			// Each round takes one photo. The camera intent is only recorded, so the test itself
			// writes a 40 by 30 JPEG to thanksTemp.jpg in external storage and returns RESULT_OK
			// with no data. After three rounds the container holds three children and the iv1 add
			// button is hidden.
			meet.findViewById(R.id.iv1).performClick();
			meet.photoDialog.findViewById(R.id.change_photo_camera_btn).performClick();
			Intent camera = shadowOf(meet).getNextStartedActivity();
			File photo = new File(android.os.Environment.getExternalStorageDirectory(), "thanksTemp.jpg");
			// Writing the file needs its directory to exist in Robolectric's external storage.
			photo.getParentFile().mkdirs();
			ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
			shadowOf(meet).receiveResult(camera, Activity.RESULT_OK, null);
		}
		assertEquals(3, meet.photoContainer.getChildCount());
		assertFalse(shown(meet, R.id.iv1));

		((EditText) meet.findViewById(R.id.s_appoint_thank_letter_context_et)).setText("谢谢王老师，团队梯队的建议非常实用。");
		// The choice made by the 4 button comes back from /meet/info as the "4" checked at the
		// end, and the three photos come back as three entries; the record's getter names are used
		// as they stand.
		meet.findViewById(R.id.s_appoint_thank_4_btn).performClick();
		meet.findViewById(R.id.s_appointment_tanks_btn).performClick();
		waitUntil(() -> shown(meet, R.id.s_appoin_review_letter_ll));
		assertEquals("致谢发表成功", ShadowToast.getTextOfLatestToast());
		assertEquals("谢谢王老师，团队梯队的建议非常实用。", text(meet, R.id.s_appoint_tanks_letter_content_tv));
		assertEquals("已致谢", text(meet, R.id.appointment_progress_text_ganxiexin_tv));
		SettingsRecord info = call("/meet/info", new MeetDetailParser(), "token", token(), "meet_id", "1");
		assertEquals(3, info.getShortcuts().size());
		assertEquals("4", info.getCacheSize());
	}
}
