/*
 * Handles a tap on a row of AppointmentListAdapter. It marks that row as selected, asks the
 * adapter to redraw so the highlight moves, then passes the position to the adapter's
 * CommentCallback if one is set.
 */
package com.landanor.dakashuo.adapter;

import android.view.View;

class AppointmentClickListener2 implements View.OnClickListener {

    private final int position;
    final AppointmentListAdapter adapter;

    AppointmentClickListener2(AppointmentListAdapter appointmentListAdapter, int position) {
        this.adapter = appointmentListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.adapter.selectedPosition = this.position;
        // The redraw has to follow the assignment, because getView compares each row against
        // selectedPosition when it picks colours.
        this.adapter.notifyDataSetChanged();
        if (this.adapter.listener != null) {
            this.adapter.listener.onCommentRequested(this.position);
        }
    }
}
