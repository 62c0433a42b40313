/*
 * Click listener that closes the introduction editing activity by calling finish.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class UserIntroductionFinishListener implements View.OnClickListener {

    final UserIntroductioinActivity activity;

    UserIntroductionFinishListener(UserIntroductioinActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
