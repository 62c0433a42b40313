/*
 * Dismiss listener with an empty callback. When its dialog closes, nothing in MainActivity1
 * changes.
 */
package com.landanor.dakashuo.activity;

import android.content.DialogInterface;

class MainActivity1UpdateDialogDismissListener implements DialogInterface.OnDismissListener {

    final MainActivity1 activity;

    MainActivity1UpdateDialogDismissListener(MainActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
