/*
 * Handles a tap on a cell of ExpertAppointmentAdapter. It stores the cell's position as the
 * selection, has the hosting ExpertAppointmentActivity show the price rule for that Summary, then
 * redraws the grid.
 */
package com.landanor.dakashuo.adapter;

import android.view.View;

import app.model.Summary;

import com.landanor.dakashuo.activity.ExpertAppointmentActivity;

class ExpertAppointmentClickListener implements View.OnClickListener {

    private final int position;
    private final Summary item;
    final ExpertAppointmentAdapter adapter;

    ExpertAppointmentClickListener(ExpertAppointmentAdapter expertAppointmentAdapter, int position, Summary item) {
        this.adapter = expertAppointmentAdapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        this.adapter.selectedPosition = this.position;
        ((ExpertAppointmentActivity) this.adapter.context).showPriceRule(this.item);
        this.adapter.notifyDataSetChanged();
    }
}
