/*
 * Gives touch feedback and navigation for one row built by NameDescAdapter. Pressing shows a red
 * background on the row's layout. Lifting restores the gray background and starts
 * SelectQusitionActivity with the SessionRecord under "data". A cancelled gesture only restores
 * the gray background.
 */
package com.landanor.dakashuo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.model.SessionRecord;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.activity.SelectQusitionActivity;

class SelectQuestionTouchListener implements View.OnTouchListener {

    private final LinearLayout backgroundView;
    private final SessionRecord data;
    final NameDescAdapter adapter;

    SelectQuestionTouchListener(NameDescAdapter nameDescAdapter, LinearLayout backgroundView, SessionRecord data) {
        this.adapter = nameDescAdapter;
        this.backgroundView = backgroundView;
        this.data = data;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The codes are MotionEvent.ACTION_DOWN (0), ACTION_UP (1) and ACTION_CANCEL (3); all
        // other actions leave the background as it is.
        switch (event.getAction()) {
            case 0:
                this.backgroundView.setBackgroundResource(R.drawable.dk_red_bg);
                break;
            case 1:
                this.backgroundView.setBackgroundResource(R.drawable.main_find_fragment_gv_gray_bg);
                // The adapter's context is cast to Activity, so it must be an Activity or this
                // throws ClassCastException.
                Intent intent = new Intent((Activity) this.adapter.context, SelectQusitionActivity.class);
                intent.putExtra("data", this.data);
                this.adapter.context.startActivity(intent);
                break;
            case 3:
                this.backgroundView.setBackgroundResource(R.drawable.main_find_fragment_gv_gray_bg);
                break;
        }
        // Consuming every event keeps the gesture on this view until it is lifted or cancelled.
        return true;
    }
}
