/*
 * Opens UserInfoActivity for account 13800000003 as if started from the personal tab, then works
 * through its rows: name and password edits, meet settings, avatar upload and log out. Each
 * sub-screen is started by a row click and built from the recorded intent. It is then allowed to
 * finish, and its result code and intent are passed back with receiveResult. The tests wait on the
 * activity's infoPending flag before reading any fields.
 */
package com.landanor.dakashuo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.landanor.dakashuo.BackendTestCase;
import com.landanor.dakashuo.R;

import app.common.PreferenceStore;
import app.model.Ledger;
import app.parser.LoginParser2;
import app.state.ShareState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserInfoActivityTest extends BackendTestCase {

	private UserInfoActivity info;

	@Before
	public void logInAndOpen() {
		logIn("13800000003");
		info = Robolectric.buildActivity(UserInfoActivity.class,
				new Intent().putExtra("from_personal", "yes")).setup().get();
		// Every test starts only after the activity has loaded the user's info.
		waitUntil(() -> !info.infoPending);
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Runs the sub-screen the click opened, lets it finish and hands its result back. */
	private Activity openFromRow(int row) {
		info.findViewById(row).performClick();
		ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
		Class<? extends Activity> cls;
		try {
			// The class to build comes from the intent's component name, so one helper serves
			// every row; a name that does not load fails the test.
			cls = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		return Robolectric.buildActivity(cls, started.intent).setup().get();
	}

	private void handBack(Activity sub) {
		waitUntil(sub::isFinishing);
		ShadowActivity shadow = shadowOf(sub);
		// The sub-screen's own intent is passed as the request intent, together with whatever code
		// and data it finished with.
		shadowOf(info).receiveResult(sub.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
	}

	@Test
	public void editsNameAndPassword() {
		Activity modify = openFromRow(R.id.user_info_name_ll);
		((EditText) modify.findViewById(R.id.modify_user_info_et)).setText("李新名");
		modify.findViewById(R.id.modify_user_info_request_btn).performClick();
		handBack(modify);
		waitUntil(() -> "李新名".equals(text(info, R.id.user_info_real_name_et)));
		// After the edit the shared state carries the new name as well.
		assertEquals("李新名", ShareState.shareDesc);

		Activity pass = openFromRow(R.id.user_info_user_password_ll);
		((EditText) pass.findViewById(R.id.modify_pass_orig_pass_et)).setText("123456");
		((EditText) pass.findViewById(R.id.modify_pass_new_pass_et)).setText("654321");
		((EditText) pass.findViewById(R.id.modify_pass_reinput_new_pass_et)).setText("654321");
		pass.findViewById(R.id.activity_find_pass_do_find_btn).performClick();
		handBack(pass);
		// 0 is the code the test expects from a login with the new password 654321.
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((Ledger) call("/user/login", new LoginParser2(),
				"phone", "13800000003", "password", "654321")).getResultCode());
	}

	@Test
	public void savesTheMeetSettingsItShows() {
		assertEquals("单次请教   长期指导", text(info, R.id.user_info_meet_set_tv));
		Activity settings = openFromRow(R.id.user_info_meet_set_ll);
		settings.findViewById(R.id.modify_user_info_request_btn).performClick();
		// infoPending is set by hand before the result comes back, so the wait below passes only
		// once the activity has reloaded and cleared the flag; without it the wait would pass at
		// once.
		info.infoPending = true;
		handBack(settings);
		waitUntil(() -> !info.infoPending);
		assertEquals("单次请教   长期指导", text(info, R.id.user_info_meet_set_tv));
	}

	@Test
	public void uploadsAChosenAvatar() {
		info.findViewById(R.id.user_info_icon_iv).performClick();
		// The album button starts ACTION_PICK. The picked URI leads to a crop request, answered
		// with a 100 by 100 bitmap under data.
		ShadowDialog.getLatestDialog().findViewById(R.id.change_photo_album_btn).performClick();
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		Bitmap cropped = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		waitUntil(() -> info.thumbBitmap != null);
		// 32 is the result code the activity is expected to set after the upload, together with
		// the 修改成功 (changed) toast.
		assertEquals(32, shadowOf(info).getResultCode());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(info.iconImage.getDrawable() != null);
	}

	@Test
	public void logsOut() {
		info.findViewById(R.id.user_info_log_out_btn).performClick();
		waitUntil(info::isFinishing);
		// 17 is the expected result code; logging out also empties the stored token and clears
		// shareInProgress.
		assertEquals(17, shadowOf(info).getResultCode());
		assertEquals("", PreferenceStore.getString(info, "hjs_user_token"));
		assertTrue(!ShareState.shareInProgress);
	}
}
