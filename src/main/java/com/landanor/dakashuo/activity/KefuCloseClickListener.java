/*
 * Sets KefuActivity's result code to 100 on click, then finishes it, so any caller that started it
 * for a result gets that code.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class KefuCloseClickListener implements View.OnClickListener {

    final KefuActivity activity;

    KefuCloseClickListener(KefuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(100);
        activity.finish();
    }
}
