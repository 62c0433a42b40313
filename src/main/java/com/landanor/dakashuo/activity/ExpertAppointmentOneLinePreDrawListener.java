/*
 * Waits until the TextView is laid out; then, if its text spans two or more lines, it passes that
 * same view to forceVerticalUserInfo.
 */
package com.landanor.dakashuo.activity;

import android.view.ViewTreeObserver;
import android.widget.TextView;

class ExpertAppointmentOneLinePreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	
	final ExpertAppointmentActivity activity;
	
	private final TextView textView;
	
	ExpertAppointmentOneLinePreDrawListener(
			ExpertAppointmentActivity activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}

	@Override
	public boolean onPreDraw() {
		// Unregistering first makes the check run only on the first pre-draw, and returning true
		// lets that frame draw.
		textView.getViewTreeObserver().removeOnPreDrawListener(this);
    	if(textView.getLineCount() >= 2){
    		activity.forceVerticalUserInfo(textView);
    	}
		return true;
	}

}
