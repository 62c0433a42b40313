/*
 * Home button handler that returns to a main activity already on the activity stack, or starts a
 * new MainActivity when there is none.
 */
package com.landanor.dakashuo.activity;

import android.content.Intent;
import android.view.View;

import app.common.ActivityStack;

class ExpertAppointmentHomeClickListener implements View.OnClickListener {

	
	final ExpertAppointmentActivity activity;
	
	ExpertAppointmentHomeClickListener(ExpertAppointmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(ActivityStack.getInstance().containsMainActivity()){// 活动栈中包括主页活动，则返回
			ActivityStack.getInstance().returnToMainActivity();
		}else{
			activity.startActivity(new Intent(activity, MainActivity.class));
		}
		// The appointment screen finishes in both branches, so it does not stay open behind the
		// main screen.
		activity.finish();
	}

}
