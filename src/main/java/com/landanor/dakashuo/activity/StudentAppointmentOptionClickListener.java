/*
 * Click handler bound to one option that passes its fixed position and label to the activity's
 * selectOption on each tap.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class StudentAppointmentOptionClickListener implements View.OnClickListener {

	final StudentAppointmentActivity activity;
	private final int position;
	private final String text;
	
	StudentAppointmentOptionClickListener(StudentAppointmentActivity act, int pos, String txt){
		this.activity = act;
		this.position = pos;
		this.text = txt;
	}
		@Override
	public void onClick(View v) {
		activity.selectOption(position, text);
	}

}
