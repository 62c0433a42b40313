/*
 * Shows toasts from either a string resource or plain text; the resource is resolved to text
 * first.
 */
package app.common;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	
	public static void showToastRes(Context context, int resId, int duration) {
		String message = context.getResources().getString(resId);
		showToast(context, message, duration);
	}
	
	public static void showToast(Context context, String text, int duration) {
		// setDuration replaces the LENGTH_SHORT given here, so the caller's duration is what
		// shows.
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.setDuration(duration);
		toast.show();
	}
}
