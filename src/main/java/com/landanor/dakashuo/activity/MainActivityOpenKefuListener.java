/*
 * Starts KefuActivity and then closes unloginDialog. The dialog is dismissed without a check, so
 * unloginDialog must be non-null when this runs.
 */
package com.landanor.dakashuo.activity;

import android.content.Intent;
import android.view.View;

class MainActivityOpenKefuListener implements View.OnClickListener {

    final MainActivity activity;

    MainActivityOpenKefuListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, KefuActivity.class);
        activity.startActivity(intent);
        activity.unloginDialog.dismiss();
    }
}
