/*
 * Completion callback that finishes the picture detail activity when onComplete is called.
 */
package com.landanor.dakashuo.activity;

class PicsDetailCloseListener implements PicsDetailActivity.OnCompleteListener {

	final PicsDetailActivity activity;
	
	PicsDetailCloseListener(PicsDetailActivity act){
		this.activity = act;
	}
	
	@Override
	public void onComplete() {
		activity.finish();	
	}

}
