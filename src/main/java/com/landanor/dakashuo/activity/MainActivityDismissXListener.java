/*
 * Closes MainActivity's guideDialog on click and does nothing else. Unlike the perform variant, it
 * leaves the tab buttons untouched.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class MainActivityDismissXListener implements View.OnClickListener {

    final MainActivity activity;

    MainActivityDismissXListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.guideDialog.dismiss();
    }
}
