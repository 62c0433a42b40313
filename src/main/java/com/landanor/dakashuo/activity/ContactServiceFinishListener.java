/*
 * Click listener that closes the contact service activity by calling finish.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class ContactServiceFinishListener implements View.OnClickListener {

    final ContactServiceActivity activity;

    ContactServiceFinishListener(ContactServiceActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
