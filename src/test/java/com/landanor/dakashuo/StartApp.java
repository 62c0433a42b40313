package com.landanor.dakashuo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a user would: the launcher named in the manifest, the 2 s splash, then the
 * screen it hands over to, against the replacement server. Prints that screen and its visible
 * texts. Not part of the suite (its name matches no test pattern); run it with
 * {@code mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false} (README, "Run the app").
 */
public class StartApp extends BackendTestCase {

	@Test
	public void start() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = start(launch);
		System.out.println("launcher: " + splash.getClass().getName());
		run(2000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity main = start(next);
		run(2000);
		System.out.println("foreground: " + main.getClass().getName());
		System.out.println(texts(main.getWindow().getDecorView(), new StringBuilder()));
	}

	/** Lets the main looper's clock and the real one run together, so that the server's answers come in time. */
	private static void run(int millis) {
		for (int i = 0; i < millis; i += 20) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static Activity start(Intent intent) {
		try {
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** The texts of the shown views, one a line; a list's rows also below the screen's end. */
	static StringBuilder texts(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE || v.getHeight() == 0) {
			return out;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ListView) {
			ListView list = (ListView) v;
			int first = list.getHeaderViewsCount(), end = list.getCount() - list.getFooterViewsCount();
			for (int i = 0; i < first && i < list.getChildCount(); i++) {
				texts(list.getChildAt(i), out);
			}
			out.append("[list: ").append(end - first).append(" rows]\n");
			for (int i = first; i < end; i++) {
				View row = list.getAdapter().getView(i, null, list);
				row.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), 0);
				row.layout(0, 0, list.getWidth(), row.getMeasuredHeight());
				texts(row, out.append("- "));
			}
			return out;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}
}
