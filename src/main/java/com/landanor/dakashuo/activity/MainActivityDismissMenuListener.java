/*
 * Closes MainActivity's unloginDialog on click. The field is dereferenced without a check, so the
 * dialog must already exist.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class MainActivityDismissMenuListener implements View.OnClickListener {

    final MainActivity activity;

    MainActivityDismissMenuListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.unloginDialog.dismiss();
    }
}
