/*
 * Click handler that closes AgreementActivity by calling finish on the activity it was built with.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class AgreementCloseClickListener implements View.OnClickListener {

	
	final AgreementActivity activity;
	
	AgreementCloseClickListener(AgreementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
