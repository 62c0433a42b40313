/*
 * Finishes LessonDetailActivity on click and sets no result, so the screen beneath it in the back
 * stack shows again.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class LessonDetailCloseListener implements View.OnClickListener {

    final LessonDetailActivity activity;


    LessonDetailCloseListener(LessonDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
