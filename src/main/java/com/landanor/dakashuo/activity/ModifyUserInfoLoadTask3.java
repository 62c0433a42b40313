/*
 * Runnable that stores the y position that getViewY returns for the activity's nameLayout into the
 * activity's touchTopY field.
 */
package com.landanor.dakashuo.activity;

class ModifyUserInfoLoadTask3 implements Runnable {
	
	final ModifyUserInfoActivity activity;
	
	ModifyUserInfoLoadTask3(ModifyUserInfoActivity act){
		this.activity = act;
	}
	
	@Override
	public void run() {
		 activity.touchTopY = activity.getViewY(activity.nameLayout);	
	}

}
