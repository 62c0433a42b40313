/*
 * Checks the update prompt for an app at 1.0 when the server's latest version is 2.0, once forced
 * and once optional. startWithServerVersion edits the backend's seed JSON through reflection and
 * sets the umeng.latest.version property, which is cleared after each test. It also sets
 * IS_FORCED_UPDATE to the opposite of the expected value, so waiting for the flag to flip shows
 * the splash's check has finished. It then runs the splash's 2 s delay and builds MainActivity
 * from the intent the splash started.
 */
package com.landanor.dakashuo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import com.landanor.dakashuo.BackendTestCase;

import app.config.ApiConstants;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The version check: the splash asks the server, a forced update makes the main screen wait for the update check. */
public class UpdateTest extends BackendTestCase {

	@After
	public void clearLatestVersion() {
		System.clearProperty("umeng.latest.version");
	}

	/** The app is 1.0; the server's latest is 2.0 and it forces an update below forceBelow. */
	MainActivity startWithServerVersion(String forceBelow, boolean forced) throws Exception {
		java.lang.reflect.Field seed = server.backend().getClass().getDeclaredField("seed");
		seed.setAccessible(true);
		((JSONObject) seed.get(server.backend())).getJSONObject("version").put("latest", "2.0").put("force_below", forceBelow);
		System.setProperty("umeng.latest.version", "2.0");
		ApiConstants.IS_FORCED_UPDATE = !forced;
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitUntil(() -> ApiConstants.IS_FORCED_UPDATE == forced);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	@Test
	public void forcedUpdateClosesTheAppOnBackOrAnyButton() throws Exception {
		MainActivity main = startWithServerVersion("1.5", true);
		// With force_below 1.5, back finishes the main screen; with force_below 0.1, the optional
		// test shows it stays open.
		main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(true, main.isFinishing());

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新版本 2.0", shadowOf(dialog).getTitle().toString());
		// This second main screen is built before the dialog's negative button is clicked, and
		// that click must finish it too once the looper has run.
		MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 以后再说
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(true, other.isFinishing());
	}

	@Test
	public void optionalUpdateKeepsTheApp() throws Exception {
		MainActivity main = startWithServerVersion("0.1", false);
		main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(false, main.isFinishing());
	}
}
