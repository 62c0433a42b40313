/*
 * Starts KefuActivity and then closes loginDialog. The dialog is dismissed without a check, so
 * loginDialog must be non-null when this runs.
 */
package com.landanor.dakashuo.activity;

import android.content.Intent;
import android.view.View;

class MainActivity1OpenKefuListener implements View.OnClickListener {

    final MainActivity1 activity;

    MainActivity1OpenKefuListener(MainActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, KefuActivity.class);
        activity.startActivity(intent);
        activity.loginDialog.dismiss();
    }
}
