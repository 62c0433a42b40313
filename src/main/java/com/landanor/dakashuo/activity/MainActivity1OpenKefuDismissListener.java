/*
 * Starts KefuActivity from MainActivity1 and then closes guideDialog. The login-dialog variant
 * does the same but closes loginDialog instead.
 */
package com.landanor.dakashuo.activity;

import android.content.Intent;
import android.view.View;

class MainActivity1OpenKefuDismissListener implements View.OnClickListener {

    final MainActivity1 activity;

    MainActivity1OpenKefuDismissListener(MainActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, KefuActivity.class);
        activity.startActivity(intent);
        activity.guideDialog.dismiss();
    }
}
