/*
 * Stores -1 under is_user_open_notification and closes meetDialog without enabling notifications.
 * The allow listener writes the same value before it enables them.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

import app.common.PreferenceStore;

class MainActivity1NotifyDenyListener implements View.OnClickListener {

    final MainActivity1 activity;

    MainActivity1NotifyDenyListener(MainActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PreferenceStore.putInt(activity, "is_user_open_notification", -1);
        activity.meetDialog.dismiss();
    }
}
