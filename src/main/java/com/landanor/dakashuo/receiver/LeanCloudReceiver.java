/*
 * Handles a push broadcast whose extras hold a JSON payload. It reads alert, meet_id, type, an
 * optional title and role, then sends a fixed "receive_new_order_info_msg" broadcast so other
 * components can react. It posts a notification through NotificationHelper only when the app is
 * not in the foreground, and sets a badge count of 1 when meet_id is non-empty and
 * ShareState.shareInProgress is true. A missing key or malformed JSON throws inside the try and is
 * only logged, so every later step is skipped.
 */
package com.landanor.dakashuo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.state.ShareState;

import app.common.BadgeUtil;
import app.common.ImageUtils;
import app.common.Logger;
import app.common.NotificationHelper;

import org.json.JSONObject;

public class LeanCloudReceiver extends BroadcastReceiver {

    private static final String TAG = "LeanCloudReceiver";

    /**
     * The broadcast carries only an action and no extras, so receivers learn that a message
     * arrived but not what it contains.
     */
    private void sendNewOrderBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("receive_new_order_info_msg");

        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(TAG, "receive Broadcast");
        try {
            Log.d(TAG, "got action "+intent.getAction());
            // If the intent has no extras, getExtras() returns null and this line throws; the
            // catch below swallows it, so nothing is broadcast or notified.
            String dataString = intent.getExtras().getString("com.avos.avoscloud.Data");

            JSONObject dataObj = new JSONObject(dataString);
            Log.d(TAG, "the receive json "+dataObj.toString());
            // JSONObject.get throws JSONException for a missing key, so alert, meet_id and type
            // are all required before the broadcast is sent.
            String alertString = dataObj.get("alert").toString();
            Log.d(TAG, "2");

            String meetId = dataObj.get("meet_id").toString();
            String meetType = dataObj.get("type").toString();

            String meetTitle = "大咖说";
            if(dataObj.has("title")) {
            	meetTitle = dataObj.get("title").toString();
            }
            if(!TextUtils.isEmpty(meetId)) {
                if(ShareState.shareInProgress) {
                    BadgeUtil.setBadgeCount(context, 1);
                }
            }

            sendNewOrderBroadcast(context);
            Log.d(TAG, "3");

            // Role is read only after the broadcast, so a payload without role still triggers the
            // broadcast but never reaches the notification.
            String role = dataObj.get("role").toString();
            Log.d(TAG, "4");

			// App在后台时才显示通知
			if(!ImageUtils.isAppForeground(context)) {
				Logger.debug(TAG, "app is background");
	        	NotificationHelper.notifyNewMessage(context, 
	        			meetTitle, alertString, meetId, role, meetType);
			} else {
				Logger.debug(TAG, "app is foreground");
			}
            Logger.debug(TAG, "get a alert msg:" + alertString);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug(TAG, "" + e.getLocalizedMessage());
        }

    }

}
