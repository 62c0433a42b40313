/*
 * Click handler for one row: stores its bound position as the adapter's selection and calls
 * notifyDataSetChanged so every visible row redraws its highlight.
 */
package com.landanor.dakashuo.adapter;

import android.view.View;

class AppointmentClickListener implements View.OnClickListener {
	final AppointmentAdapter adapter;
	private final int position;
	AppointmentClickListener(AppointmentAdapter appointmentAdapter,
			int position) {
		adapter = appointmentAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.selectedPosition = position;
		adapter.notifyDataSetChanged();
	}
}
