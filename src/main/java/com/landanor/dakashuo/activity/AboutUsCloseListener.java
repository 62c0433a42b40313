/*
 * Click handler that closes the AboutUsActivity it was built with by calling finish on it.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class AboutUsCloseListener implements View.OnClickListener {
    final AboutUsActivity activity;

    AboutUsCloseListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
