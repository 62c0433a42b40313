/*
 * Closes MainActivity1's loginDialog on click. The field is dereferenced without a check, so the
 * dialog must already exist.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class MainActivity1DismissMenuListener implements View.OnClickListener {

    final MainActivity1 activity;

    MainActivity1DismissMenuListener(MainActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loginDialog.dismiss();
    }
}
