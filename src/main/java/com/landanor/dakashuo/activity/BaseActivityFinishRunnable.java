/*
 * Runnable that closes the held activity by calling finish when run, so closing can be posted or
 * delayed.
 */
package com.landanor.dakashuo.activity;

class BaseActivityFinishRunnable implements Runnable {

	final BaseActivity activity;

	BaseActivityFinishRunnable(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.finish();
	}

}
