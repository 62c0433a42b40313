/*
 * Click listener that copies the introduction text from its edit field into the activity's
 * introText.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

import app.common.ImageUtils;

class UserIntroductionSaveListener implements View.OnClickListener {

    final UserIntroductioinActivity activity;

    UserIntroductionSaveListener(UserIntroductioinActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.introText = activity.introEdit.getText().toString();

        // Only text under 30 characters hides the keyboard; longer text is stored but nothing more
        // happens here.
        if (activity.introText.length() < 30) {
            ImageUtils.hideSoftInput(activity);
        }
    }

}
