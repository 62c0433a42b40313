/*
 * Works like the one-line variant, but it measures one TextView and acts on another: when textView
 * wraps to two or more lines, otherTextView goes to forceVerticalUserInfo.
 */
package com.landanor.dakashuo.activity;

import android.view.ViewTreeObserver;
import android.widget.TextView;

class ExpertAppointmentTwoLinePreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	
	final ExpertAppointmentActivity activity;
	
	private final TextView textView;
	private final TextView otherTextView;
	
	ExpertAppointmentTwoLinePreDrawListener(
			ExpertAppointmentActivity activity, TextView textView,
			TextView otherTextView) {
		this.activity = activity;
		this.textView = textView;
		this.otherTextView = otherTextView;
	}

	@Override
	public boolean onPreDraw() {
		// The listener removes itself from the measured view's observer, so the check runs once,
		// and returning true lets drawing continue.
		textView.getViewTreeObserver().removeOnPreDrawListener(this);
    	if(textView.getLineCount() >= 2){
    		activity.forceVerticalUserInfo(otherTextView);
    	}
		return true;
	}

}
