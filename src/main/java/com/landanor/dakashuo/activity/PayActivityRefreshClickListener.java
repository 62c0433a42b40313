/*
 * Click handler that starts a new prepay request through the activity's requestPrepay method.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class PayActivityRefreshClickListener implements View.OnClickListener {

	final PayActivity activity;
	
	PayActivityRefreshClickListener(PayActivity act){
		this.activity = act;
	}
	
	@Override
	public void onClick(View arg0) {
		activity.requestPrepay();			
	}

}
