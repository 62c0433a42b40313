/*
 * Click handler that starts HelpWebActivity from DoAppointmentActivity, passing the help page
 * address in the intent extras.
 */
package com.landanor.dakashuo.activity;

import android.content.Intent;
import android.view.View;

import app.config.ApiConstants;

/**
 * Opens HelpWebActivity on the ApiConstants.HELP_MEET_URL page.
 */
class HelpOneClickListener implements View.OnClickListener {
    final DoAppointmentActivity activity;

    HelpOneClickListener(DoAppointmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, HelpWebActivity.class);
        // The "url" key has to match the key HelpWebActivity reads, or the page address is not
        // found there.
        intent.putExtra("url", ApiConstants.HELP_MEET_URL);
        activity.startActivity(intent);
    }
}
