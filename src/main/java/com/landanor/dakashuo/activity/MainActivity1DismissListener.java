/*
 * Dismiss listener for a MainActivity1 dialog. Its callback body is empty, so closing the dialog
 * triggers no extra work.
 */
package com.landanor.dakashuo.activity;

import android.content.DialogInterface;

class MainActivity1DismissListener implements DialogInterface.OnDismissListener {

    final MainActivity1 activity;

    MainActivity1DismissListener(MainActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
