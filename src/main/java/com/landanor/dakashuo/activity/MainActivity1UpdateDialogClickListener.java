/*
 * Closes notifyDialog on click. The null check means a click before the dialog exists does
 * nothing.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class MainActivity1UpdateDialogClickListener implements View.OnClickListener {

    final MainActivity1 activity;

    MainActivity1UpdateDialogClickListener(MainActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (null != activity.notifyDialog) {
            activity.notifyDialog.dismiss();
        }
    }
}
