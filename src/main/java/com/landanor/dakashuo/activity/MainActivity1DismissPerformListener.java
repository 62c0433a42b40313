/*
 * Closes MainActivity1's guideDialog, then simulates a click on findTab so that the tab runs its
 * own click handling.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class MainActivity1DismissPerformListener implements View.OnClickListener {

    final MainActivity1 activity;

    MainActivity1DismissPerformListener(MainActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.guideDialog.dismiss();
        activity.findTab.performClick();
    }
}
