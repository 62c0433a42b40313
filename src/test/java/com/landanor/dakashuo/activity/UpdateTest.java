package com.landanor.dakashuo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;

import com.landanor.dakashuo.BackendTestCase;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateStatus;

import app.config.ApiConstants;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The version check: the splash asks the server, a forced update makes the main screen wait for the update check. */
@Config(instrumentedPackages = "com.umeng.update", shadows = UpdateTest.UpdateFound.class)
public class UpdateTest extends BackendTestCase {

	/** An update check that finds a new version (the stand-in never does). */
	@Implements(UmengUpdateAgent.class)
	public static class UpdateFound {
		static UmengUpdateListener listener;
		static UmengDialogButtonListener buttons;

		@Implementation
		public static void a(UmengUpdateListener l) {
			listener = l;
		}

		@Implementation
		public static void a(UmengDialogButtonListener l) {
			buttons = l;
		}

		@Implementation
		public static void b(Context context) {
			new android.os.Handler(Looper.getMainLooper()).post(() -> listener.onUpdateReturned(UpdateStatus.Yes, null));
		}
	}

	/** The app is 1.0; the server's latest is 2.0 and it forces an update below forceBelow. */
	MainActivity startWithServerVersion(String forceBelow, boolean forced) throws Exception {
		java.lang.reflect.Field seed = server.backend().getClass().getDeclaredField("seed");
		seed.setAccessible(true);
		((JSONObject) seed.get(server.backend())).getJSONObject("version").put("latest", "2.0").put("force_below", forceBelow);
		ApiConstants.IS_PUSH_REGISTERED = !forced;
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitUntil(() -> ApiConstants.IS_PUSH_REGISTERED == forced);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	@Test
	public void forcedUpdateClosesTheAppOnBackOrAnyButton() throws Exception {
		MainActivity main = startWithServerVersion("1.5", true);
		main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(true, main.isFinishing());

		MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
		UpdateFound.buttons.onClick(UpdateStatus.NotNow);
		assertEquals(true, other.isFinishing());
	}

	@Test
	public void optionalUpdateKeepsTheApp() throws Exception {
		MainActivity main = startWithServerVersion("0.1", false);
		main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(false, main.isFinishing());
	}
}
