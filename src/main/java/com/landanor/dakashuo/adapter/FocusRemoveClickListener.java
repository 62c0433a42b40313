/*
 * Handles a tap on the remove icon of a FocusExpertAdapter row. It records the row position in the
 * adapter so that removeSelected can delete it later, then asks FocusExpertListActivity to
 * unfavorite using the record's start date value.
 */
package com.landanor.dakashuo.adapter;

import android.view.View;

import app.model.Schedule;

import com.landanor.dakashuo.activity.FocusExpertListActivity;

class FocusRemoveClickListener implements View.OnClickListener {

    private final Schedule item;
    private final int position;
    final FocusExpertAdapter adapter;

    FocusRemoveClickListener(FocusExpertAdapter focusExpertAdapter, int position, Schedule item) {
        this.adapter = focusExpertAdapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // This must be stored before the activity call, so the position is already set if the
        // activity then calls removeSelected.
        this.adapter.selectedPosition = this.position;
        ((FocusExpertListActivity) this.adapter.context).unfavoriteExpert(this.item.getStartDate());
    }
}
