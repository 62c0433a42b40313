/*
 * Sends an AVPush with a new-meet payload and checks how the app handles it in two states. In the
 * background case the process is marked cached, and the push must produce a badge count broadcast,
 * a refresh broadcast and a notification. Tapping that notification leads through SplashActivity
 * to the expert's meet page. In the foreground case MainActivity restores a stored expert session,
 * and the student creates a real meet through the API. The push must then make the main screen
 * show the new count and open the dialog that leads to the meet list.
 */
package com.landanor.dakashuo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.common.PreferenceStore;
import app.model.Ledger;
import app.parser.BaseResultParser2;
import app.parser.LoginParser2;
import app.state.ShareState;

import com.avos.avoscloud.AVPush;
import com.landanor.dakashuo.BackendTestCase;
import com.landanor.dakashuo.R;

import java.time.Duration;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends BackendTestCase {

	/** A push in the background raises the badge and posts the notification that opens the meet. */
	@Test
	public void pushInBackgroundNotifiesAndOpensTheMeet() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		logIn("13800000001");
		ChatListActivity open = Robolectric.buildActivity(ChatListActivity.class).setup().get();

		// Only this process is listed, with importance cached, so any check of the running
		// processes sees the app as not in the foreground.
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
		// With this payload (meet 1, type 1, role 2), the tap checked below ends at
		// ExpertAppointmentActivity for meet 1.
		AVPush push = new AVPush();
		push.setData(new JSONObject().put("action", "com.landanor.dakashuo.receive.push.msg").put("alert", "您收到一个新的约见")
				.put("meet_id", "1").put("type", "1").put("role", "2"));
		push.sendInBackground(null);
		// Running the main looper executes the posted delivery work, so the broadcasts and the
		// notification exist before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		int badge = -1;
		boolean refresh = false;
		// Scans every broadcast sent so far: badge keeps the count of the last BADGE_COUNT_UPDATE,
		// or stays at -1 if none was sent, and refresh turns true if any
		// receive_new_order_info_msg was sent.
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.getAction())) badge = sent.getIntExtra("badge_count", -1);
			refresh |= "receive_new_order_info_msg".equals(sent.getAction());
		}
		assertEquals(1, badge);
		assertEquals(true, refresh);
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		// getSavedIntent gives the intent wrapped in the notification's PendingIntent, and the
		// splash is built with it as a tap would start it.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
		Intent meet = shadowOf(splash).getNextStartedActivity();
		assertEquals(ExpertAppointmentActivity.class.getName(), meet.getComponent().getClassName());
		assertEquals("1", meet.getStringExtra("meet_id"));
	}

	/** On the main screen, a push refreshes /meet/count, so the badge rises and the uncaught-meet dialog opens. */
	@Test
	public void pushRaisesTheMeetCountOnTheMainScreen() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		logIn("13800000001");
		ShareState.reset(); // only the stored session is left, so the main screen must restore it
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The push must not be sent before the session is restored, the personal fragment is
		// attached and the name shows.
		waitUntil(() -> ShareState.shareInProgress && main.personalFragment.isAdded()
				&& "王立".equals(((TextView) main.findViewById(R.id.main_personal_name_tv)).getText().toString()));
		// Idling 500 ms lets pending delayed work run before the badge's starting state,
		// INVISIBLE, is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.INVISIBLE, main.findViewById(R.id.main_personal_new_msg_count).getVisibility());

		// The student's token comes from a direct API login and is used to create a meet for
		// expert 1, giving the expert one new meet on the backend.
		Ledger student = call("/user/login", new LoginParser2(), "phone", "13800000002", "password", "123456");
		call("/meet/new", new BaseResultParser2(), "token", student.getCredit(), "expert_id", "1",
				"meet_type", "1", "question", "如何组建技术团队", "intro", "创业者");
		AVPush push = new AVPush();
		push.setData(new JSONObject().put("action", "com.landanor.dakashuo.receive.push.msg").put("alert", "您收到一个新的约见")
				.put("meet_id", "1").put("type", "1").put("role", "2"));
		push.sendInBackground(null);
		// The new count, 1, must appear in the badge text and in the stored expert_new preference.
		waitUntil(() -> main.newMeetCount == 1);
		assertEquals("1", ((TextView) main.findViewById(R.id.main_personal_new_msg_count)).getText().toString());
		assertEquals("1", PreferenceStore.getString(app, "expert_new"));
		assertEquals(true, main.uncaughtMeetDialog.isShowing());
		// The caught button stores -1 under is_user_open_notification, closes the dialog and
		// starts ExpertMeetListActivity.
		main.uncaughtMeetDialog.findViewById(R.id.caught_bt).performClick();
		assertEquals(-1, PreferenceStore.getInt(app, "is_user_open_notification"));
		assertEquals(false, main.uncaughtMeetDialog.isShowing());
		assertEquals(ExpertMeetListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
