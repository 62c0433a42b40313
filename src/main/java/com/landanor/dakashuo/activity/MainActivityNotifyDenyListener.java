/*
 * Stores -1 under is_user_open_notification through putInt2 and closes uncaughtMeetDialog without
 * enabling notifications. The allow listener writes the same value first.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

import app.common.PreferenceStore;

class MainActivityNotifyDenyListener implements View.OnClickListener {

    final MainActivity activity;

    MainActivityNotifyDenyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PreferenceStore.putInt2(activity, "is_user_open_notification", -1);
        activity.uncaughtMeetDialog.dismiss();
    }
}
