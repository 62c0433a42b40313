/*
 * Posts new-message notifications that open SplashActivity, passing the meet id, direction and
 * type as extras when the meet id is positive. A counter stored in PreferenceStore gives each
 * notification its own id so that earlier ones stay visible. The non-unique path reuses id 1
 * instead.
 */
package app.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.activity.SplashActivity;

public class NotificationHelper {

	public static final String TYPE_NEW_MESSAGE = "1";
	public static final String TYPE_MEET_MESSAGE = "2";
	public static final String TYPE_EXPERT_MESSAGE = "3";
	
	/**
	 * Always posts with unique set, so each call adds a notification rather than replacing one.
	 */
	public static void notifyNewMessage(Context context, String title, String desc, String meetId, String notifyDirection, String notifyType) {
		showNotification(context, "您有1条新消息", title, desc, true, meetId, notifyDirection, notifyType);
	}
	
	private static void showNotification(Context context, String ticker, String title, String desc, boolean unique, String meetId, String notifyDirection, String notifyType) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent mainIntent = new Intent(context, SplashActivity.class);
		// A non-empty meetId must parse as an integer, or Integer.valueOf throws. Zero, negative
		// and empty ids send blank extras, so the launched activity sees no meet.
		if (!TextUtils.isEmpty(meetId)) {
			if (Integer.valueOf(meetId) > 0) {
				mainIntent.putExtra("notification_direction", notifyDirection);
				mainIntent.putExtra("notification_type", notifyType);
				mainIntent.putExtra("meet_id", meetId);
			} else {
				mainIntent.putExtra("notification_direction", "");
				mainIntent.putExtra("notification_type", "");
				mainIntent.putExtra("meet_id", "");
			}
		} else {
			mainIntent.putExtra("notification_direction", "");
			mainIntent.putExtra("notification_type", "");
			mainIntent.putExtra("meet_id", "");
		}
		
		// The stored value, taken before it is incremented, becomes the PendingIntent request
		// code. FLAG_UPDATE_CURRENT puts this intent's extras on a matching pending intent.
		int notificationId = PreferenceStore.getInt(context, PreferenceStore.KEY_NOTIFICATION_ID);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = "[" + ImageUtils.getAppName(context) + "]" + ticker;
		notification.when = System.currentTimeMillis();
		notification.setLatestEventInfo(context, title, desc, pendingIntent);
		notification.number = 1;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		if (unique) {
			// give every notification its own id, skipping the reserved ones
			if (notificationId == 0 || notificationId == 100 || notificationId == 1) {
				notificationId = 2;
			} else {
				notificationId = notificationId + 1;
			}
			// Example: a fresh install stores 0, so the first id is 2. A stored 5 gives 6, which
			// is saved for the next call.
			notificationManager.notify(notificationId, notification);
			PreferenceStore.putInt2(context, PreferenceStore.KEY_NOTIFICATION_ID, notificationId);
		} else {
			// A fixed id makes each non-unique notification replace the previous one.
			notificationManager.notify(1, notification);
		}
	}
}
