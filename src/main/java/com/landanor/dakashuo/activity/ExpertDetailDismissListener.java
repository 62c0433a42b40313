/*
 * Dismiss callback attached to an ExpertDetailActivity dialog; onDismiss runs no code, so closing
 * that dialog leaves activity state unchanged.
 */
package com.landanor.dakashuo.activity;

import android.content.DialogInterface;

class ExpertDetailDismissListener implements DialogInterface.OnDismissListener {

	
	final ExpertDetailActivity activity;
	
	ExpertDetailDismissListener(ExpertDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface arg0) {
		
	}

}
