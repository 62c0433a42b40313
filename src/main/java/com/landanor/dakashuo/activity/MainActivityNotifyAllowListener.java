/*
 * Closes uncaughtMeetDialog, stores -1 under is_user_open_notification through putInt2 and then
 * calls enableNotifications.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

import app.common.PreferenceStore;

class MainActivityNotifyAllowListener implements View.OnClickListener {

    final MainActivity activity;

    MainActivityNotifyAllowListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.uncaughtMeetDialog.dismiss();
        // The deny listener stores the same -1, so the stored value does not tell the two choices
        // apart.
        PreferenceStore.putInt2(activity, "is_user_open_notification", -1);
        activity.enableNotifications();
    }
}
