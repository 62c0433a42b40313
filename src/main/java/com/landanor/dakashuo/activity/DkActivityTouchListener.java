/*
 * Touch listener that gives the activity's shared itemLayout a pressed look and, on release, opens
 * SelectQusitionActivity with the activity's selectedLabel.
 */
package com.landanor.dakashuo.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.landanor.dakashuo.R;

class DkActivityTouchListener implements View.OnTouchListener {

	final DkActivity activity;

	DkActivityTouchListener(DkActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {

		// 按下事件
		case MotionEvent.ACTION_DOWN:
			activity.itemLayout
					.setBackgroundResource(R.drawable.dk_red_bg);
			break;

		// 松开事件
		case MotionEvent.ACTION_UP:
			activity.itemLayout
					.setBackgroundResource(R.drawable.main_find_fragment_gv_gray_bg);
			// selectedLabel is read when the finger lifts, so the value held at that moment is
			// sent; a null value starts nothing.
			if (activity.selectedLabel != null) {
				Intent intent = new Intent(activity,
						SelectQusitionActivity.class);
				intent.putExtra("data", activity.selectedLabel);
				activity.startActivity(intent);
			}
			break;

		// 取消事件
		case MotionEvent.ACTION_CANCEL:
			activity.itemLayout
					.setBackgroundResource(R.drawable.main_find_fragment_gv_gray_bg);
			break;
		}
		// Consumes every event, so the view's own click handling does not run.
		return true;
	}
}
