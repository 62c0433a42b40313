/*
 * Dismiss listener with an empty callback. When its dialog closes, nothing in MainActivity
 * changes.
 */
package com.landanor.dakashuo.activity;

import android.content.DialogInterface;

class MainActivityUpdateDialogDismissListener implements DialogInterface.OnDismissListener {

    final MainActivity activity;

    MainActivityUpdateDialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
