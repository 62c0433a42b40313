/*
 * Date listener that writes the picked year, month and day into the appointment screen's three
 * text fields.
 */
package com.landanor.dakashuo.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class StudentAppointmentDateSetListener implements
		DatePickerDialog.OnDateSetListener {

	final StudentAppointmentActivity activity;

	StudentAppointmentDateSetListener(
			StudentAppointmentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month,
			int day) {
		activity.yearText.setText(year + "");
		// DatePicker months start at 0, so 1 is added; the int sum is done before joining the
		// string, so month 0 shows as 1.
		activity.monthText.setText(month + 1 + "");
		activity.dayText.setText(day + "");
	}
}
