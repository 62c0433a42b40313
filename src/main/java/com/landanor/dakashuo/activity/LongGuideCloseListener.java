/*
 * Finishes LongGuideActivity when its bound view is clicked. It sets no result and touches no
 * other state.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class LongGuideCloseListener implements View.OnClickListener {

    final LongGuideActivity activity;

    LongGuideCloseListener(LongGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
