/*
 * Reports page visits and custom events only as debug log lines through Logger, naming the
 * context's class; nothing is counted or sent anywhere.
 */
package app.common;

import android.content.Context;

/**
 * 统计：页面进出和自定义事件写入日志
 */
public class EventReporter {

	private static final String TAG = "EventReporter";

	public static void onResume(Context context) {
		Logger.debug(TAG, "resume:" + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Logger.debug(TAG, "pause:" + context.getClass().getSimpleName());
	}

	public static void reportEvent(Context context, String eventId, String value) {
		Logger.debug(TAG, "event:" + eventId + "=" + value);
	}
}
