/*
 * Closes meetDialog, stores -1 under is_user_open_notification and then calls enableNotifications.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

import app.common.PreferenceStore;

class MainActivity1NotifyAllowListener implements View.OnClickListener {

    final MainActivity1 activity;

    MainActivity1NotifyAllowListener(MainActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.meetDialog.dismiss();
        // The deny listener stores the same -1, so the stored value does not tell the two choices
        // apart.
        PreferenceStore.putInt(activity, "is_user_open_notification", -1);
        activity.enableNotifications();
    }
}
