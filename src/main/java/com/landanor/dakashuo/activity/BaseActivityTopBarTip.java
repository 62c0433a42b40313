/*
 * Builds and shows the tip popup below an anchor view just before that view draws, when its layout
 * sizes are known. The popup is stored in the activity's infoPopWindow field, where the close and
 * toggle listeners reach it through this object's activity field. With a delay of -1, the popup is
 * shown and then dismissed at once.
 */
package com.landanor.dakashuo.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landanor.dakashuo.R;
import app.config.ApiConstants;

class BaseActivityTopBarTip implements ViewTreeObserver.OnPreDrawListener {

	final BaseActivity activity;
	private final View anchorView;
	private final int dismissDelay;
	
	BaseActivityTopBarTip(BaseActivity act, View anchorV, int delay){
		this.activity = act;
		this.anchorView = anchorV;
		this.dismissDelay = delay;
	}
	
	@Override
	public boolean onPreDraw() {
		// Unregisters first so the popup is built only once, not again on every later frame.
		anchorView.getViewTreeObserver().removeOnPreDrawListener(this);
		
		View infoContentView = LayoutInflater.from(activity).inflate(R.layout.below_top_bar_info, null);
		View heightView = anchorView.findViewById(R.id.top_bar_height_flag);
		
		activity.infoPopWindow = new PopupWindow(activity);
		activity.infoPopWindow.setContentView(infoContentView);	
		TextView contentTv = (TextView) infoContentView.findViewById(R.id.below_top_bar_info_content_tv);
		activity.logTopbarPopWindow();
		
		ImageView closeView = (ImageView) infoContentView.findViewById(R.id.below_top_bar_info_close_iv);
		closeView.setOnClickListener(new BaseActivityTipCloseClickListener(this));
		infoContentView.setOnClickListener(new BaseActivityToggleClickListener(this));
		activity.infoPopWindow.setBackgroundDrawable(new BitmapDrawable());
		activity.infoPopWindow.setWidth(ApiConstants.SCREEN_WIDTH);
		// The popup's height is copied from the flag view inside the anchor, which has already
		// been measured at pre-draw time.
		activity.infoPopWindow.setHeight(heightView.getHeight());
		activity.infoPopWindow.setAnimationStyle(R.style.popwin_anim_style);					
		activity.infoPopWindow.showAsDropDown(anchorView);		
		if(dismissDelay == -1){
			activity.infoPopWindow.dismiss();			
		}
		
		return true;
	}

}
