/*
 * Chooses where the splash goes from the notification extras in its starting intent: the main
 * screen, the chat list or an appointment.
 */
package com.landanor.dakashuo.activity;

import android.text.TextUtils;

class SplashStartRunnable implements Runnable {

	final SplashActivity activity;
	
	SplashStartRunnable(SplashActivity act){
		this.activity = act;
	}
	
	@Override
	public void run() {
		String direction = activity.getIntent().getStringExtra("notification_direction");
		String texttype = activity.getIntent().getStringExtra("notification_type");
		// TextUtils.isEmpty counts missing extras as empty, so a plain launch opens the main
		// screen; type "3" opens the chat list whatever the direction is.
		if(TextUtils.isEmpty(texttype) && TextUtils.isEmpty(direction)){
			activity.openMainActivity();
		}
		else if("3".equals(texttype)){ 
			activity.openChatList();
		}
		else{			
			String mid = activity.getIntent().getStringExtra("meet_id");		
			activity.openAppointment(direction, mid);
		}			
	}

}
