/*
 * Closes MainActivity1's guideDialog on click and does nothing else. Unlike the perform variant,
 * it leaves the tabs untouched.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class MainActivity1DismissXListener implements View.OnClickListener {

    final MainActivity1 activity;

    MainActivity1DismissXListener(MainActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.guideDialog.dismiss();
    }
}
