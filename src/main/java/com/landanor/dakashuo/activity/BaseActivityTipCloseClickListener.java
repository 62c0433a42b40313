/*
 * Handles a tap on the tip's close icon. It dismisses the activity's popup and stores -1 under the
 * preference key "is_user_open_notification".
 */
package com.landanor.dakashuo.activity;

import android.view.View;

import app.common.PreferenceStore;

class BaseActivityTipCloseClickListener implements View.OnClickListener {

	final BaseActivityTopBarTip anchorTip;
	
	BaseActivityTipCloseClickListener(BaseActivityTopBarTip atip){
		this.anchorTip = atip;
	}
	
	@Override
	public void onClick(View v) {
	   if(anchorTip.activity.infoPopWindow != null){
		   anchorTip.activity.infoPopWindow.dismiss();
		   PreferenceStore.putInt2(anchorTip.activity, "is_user_open_notification", -1);
	   }
	}

}
