/*
 * Runnable that stores the y position returned by getViewY for the activity's nameLayout in its
 * touchTopY field.
 */
package com.landanor.dakashuo.activity;

class ModifyUserInfoLoadTask1 implements Runnable {

	final ModifyUserInfoActivity activity;
	
	ModifyUserInfoLoadTask1(ModifyUserInfoActivity act){
		this.activity = act;
	}
	
	@Override
	public void run() {
		 activity.touchTopY = activity.getViewY(activity.nameLayout);	
	}

}
