/*
 * Click listener for ExpertDetailActivity whose onClick runs no code, so clicks on its view do
 * nothing.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class ExpertDetailNoOpClickListener implements View.OnClickListener {

	
	final ExpertDetailActivity activity;
	
	ExpertDetailNoOpClickListener(ExpertDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
	}

}
