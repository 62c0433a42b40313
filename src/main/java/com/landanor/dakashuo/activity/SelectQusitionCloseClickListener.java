/*
 * Click handler that closes the tag selection screen by finishing its activity.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class SelectQusitionCloseClickListener implements View.OnClickListener {

	final SelectQusitionActivity activity;
	
	SelectQusitionCloseClickListener(SelectQusitionActivity act){
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();					
	}

}
