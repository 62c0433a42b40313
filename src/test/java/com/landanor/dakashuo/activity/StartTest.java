/*
 * Launches the app as the launcher does, follows the splash to MainActivity, then checks the
 * personal tab in two cases: a session restored from storage and a token the server rejects.
 * start() runs the main looper for the splash's 2 s and builds the main screen from the intent the
 * splash recorded. text reads a TextView. clickOpens returns the intent a click started, because
 * Robolectric records activity starts instead of running them.
 */
package com.landanor.dakashuo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.landanor.dakashuo.BackendTestCase;
import com.landanor.dakashuo.R;

import app.common.PreferenceStore;
import app.state.ShareState;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start: the splash hands over to the main screen, which restores a stored session; the personal tab. */
public class StartTest extends BackendTestCase {

	/** The launcher, its 2 s splash, and the screen it hands over to. */
	MainActivity start() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		// If the splash has started nothing after this idle, next is null and the assertion below
		// throws.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	Intent clickOpens(Activity a, int id) {
		a.findViewById(id).performClick();
		// getNextStartedActivity takes the recorded intent off the queue, so each call sees only
		// the start caused by this click, or null if the click started nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void storedTokenRestoresTheSession() {
		logIn("13800000001");
		ShareState.reset(); // a new process: only the stored session is left, so the main screen must restore it
		// oldToken is read before start; once the session is restored, the stored hjs_user_token
		// must differ from it.
		String oldToken = token();
		MainActivity main = start();
		waitUntil(() -> text(main, R.id.main_personal_name_tv).equals("王立"));
		assertEquals(true, ShareState.shareInProgress);
		assertEquals(false, oldToken.equals(PreferenceStore.getString(main, "hjs_user_token")));

		// radio_button2 switches to the personal tab, whose top bar reads 约见 (meet).
		main.findViewById(R.id.radio_button2).performClick();
		assertEquals("约见", text(main, R.id.top_bar_txt_tv));
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_personal_top_item_ll).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.personal_click_login_tv).getVisibility());
		assertEquals(UserInfoActivity.class.getName(), clickOpens(main, R.id.main_personal_icon_iv).getComponent().getClassName());
		// Both rows open the same list; only the player extra, expert or student, tells them
		// apart.
		assertEquals("expert", clickOpens(main, R.id.main_personl_meet_me_stu_ll).getStringExtra("player"));
		assertEquals("student", clickOpens(main, R.id.main_personal_i_meet_expert_ll).getStringExtra("player"));
		assertEquals(FocusExpertListActivity.class.getName(), clickOpens(main, R.id.main_personl_i_want_meet_ll).getComponent().getClassName());
		assertEquals(HelpActivity.class.getName(), clickOpens(main, R.id.main_personl_help_ll).getComponent().getClassName());
		assertEquals(ServerActivity.class.getName(), clickOpens(main, R.id.server_ll).getComponent().getClassName());
	}

	@Test
	public void invalidTokenShowsTheLoggedOutView() {
		// An unknown token is stored directly with no logIn call, so the restore has to fail and
		// leave shareInProgress false.
		PreferenceStore.putString2(RuntimeEnvironment.getApplication(), "hjs_user_token", "expired");
		MainActivity main = start();
		main.findViewById(R.id.radio_button2).performClick();
		// The name field is empty until the failed restore writes 您还没有登录 (not logged in).
		waitUntil(() -> text(main, R.id.main_personal_name_tv).length() > 0);
		assertEquals(false, ShareState.shareInProgress);
		assertEquals("您还没有登录", text(main, R.id.main_personal_name_tv));
		assertEquals(View.VISIBLE, main.findViewById(R.id.personal_click_login_tv).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.main_personal_top_item_ll).getVisibility());
		assertEquals(LoginActivity.class.getName(), clickOpens(main, R.id.personal_fragment_user_about_login_ll).getComponent().getClassName());
		// Logged out, the want-meet row leads to LoginActivity; logged in, it opened
		// FocusExpertListActivity.
		assertEquals(LoginActivity.class.getName(), clickOpens(main, R.id.main_personl_i_want_meet_ll).getComponent().getClassName());

		// the top bar's chat icon asks a logged-out user to log in or ask the service
		main.findViewById(R.id.top_bar_main_chat_rel).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(true, dialog.isShowing());
		// The confirm button starts KefuActivity and closes the dialog.
		dialog.findViewById(R.id.confirm_btn).performClick();
		assertEquals(KefuActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(false, dialog.isShowing());
	}
}
