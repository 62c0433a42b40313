/*
 * Closes MainActivity's guideDialog, then simulates a click on chatRadioButton so that the button
 * runs its own click handling.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class MainActivityDismissPerformListener implements View.OnClickListener {

    final MainActivity activity;

    MainActivityDismissPerformListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.guideDialog.dismiss();
        activity.chatRadioButton.performClick();
    }
}
