/*
 * Dismiss listener for a MainActivity dialog. Its callback body is empty, so closing the dialog
 * triggers no extra work.
 */
package com.landanor.dakashuo.activity;

import android.content.DialogInterface;

class MainActivityDismissListener implements DialogInterface.OnDismissListener {

    final MainActivity activity;

    MainActivityDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
