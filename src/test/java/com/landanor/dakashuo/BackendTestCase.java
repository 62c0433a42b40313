package com.landanor.dakashuo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.common.PreferenceStore;
import app.json.HttpClient;
import app.json.ResponseCallback;
import app.json.ResponseParser;
import app.model.Ledger;
import app.parser.LoginParser2;
import app.state.ShareState;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

/**
 * Starts the replacement server on a free port for each test and points the app at it; the static
 * ShareState and PreferenceStore, which outlive a Robolectric test, start each test afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {

	protected BackendServer server;

	@Before
	public void startBackend() throws ReflectiveOperationException {
		ShareState.reset();
		// PreferenceStore keeps the preferences of the first application it saw: each test is a new process
		java.lang.reflect.Field prefs = PreferenceStore.class.getDeclaredField("prefs");
		prefs.setAccessible(true);
		prefs.set(null, null);
		server = BackendServer.start(0);
		System.setProperty("api.base.url", server.baseUrl());
	}

	@After
	public void stopBackend() {
		server.stop();
		System.clearProperty("api.base.url");
		ShareState.reset();
	}

	/** Logs a seeded user in through /user/login and stores the session the way LoginActivity does. */
	protected static Ledger logIn(String phone) {
		Ledger l = call("/user/login", new LoginParser2(), "phone", phone, "password", "123456");
		Context app = RuntimeEnvironment.getApplication();
		PreferenceStore.putString2(app, "hjs_user_token", l.getCredit());
		PreferenceStore.putString2(app, "hjs_user_uid", l.getBalance());
		PreferenceStore.putString2(app, "expert_id", l.getDebit());
		PreferenceStore.putString2(app, "icon", l.getReference());
		ShareState.shareInProgress = true;
		return l;
	}

	/** The stored session's token. */
	protected static String token() {
		return PreferenceStore.getString(RuntimeEnvironment.getApplication(), "hjs_user_token");
	}

	/** Runs the main looper until the condition holds; answers arrive from Volley's threads. */
	protected static void waitUntil(BooleanSupplier condition) {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** One request through the app's own HttpClient and parser, as a screen makes it. */
	@SuppressWarnings("unchecked")
	protected static <T> T call(String path, ResponseParser parser, String... keysAndValues) {
		HashMap<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		final List<Object> results = new ArrayList<Object>();
		RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
		HttpClient.getInstance().request(queue, new ResponseCallback() {
			@Override
			public void onResult(Object response) {
				results.add(response);
			}
		}, path, params, parser);
		waitUntil(() -> !results.isEmpty());
		queue.stop();
		return (T) results.get(0);
	}
}
