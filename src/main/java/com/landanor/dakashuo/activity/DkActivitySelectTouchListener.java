/*
 * Touch listener that gives one layout a pressed look and, on release, opens
 * SelectQusitionActivity with the given SessionRecord as the data extra.
 */
package com.landanor.dakashuo.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.model.SessionRecord;

import com.landanor.dakashuo.R;

class DkActivitySelectTouchListener implements View.OnTouchListener {

	final DkActivity activity;

	private final LinearLayout layout;
	private final SessionRecord item;

	DkActivitySelectTouchListener(DkActivity activity,
			LinearLayout layout, SessionRecord item) {
		super();
		this.activity = activity;
		this.layout = layout;
		this.item = item;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Down turns the layout red; up and cancel both restore the gray background, but only up
		// starts the next screen, and only for a non-null item.
		switch (event.getAction()) {

		// 按下事件
		case MotionEvent.ACTION_DOWN:
			layout.setBackgroundResource(R.drawable.dk_red_bg);
			break;

		// 松开事件
		case MotionEvent.ACTION_UP:
			layout.setBackgroundResource(R.drawable.main_find_fragment_gv_gray_bg);
			if (item != null) {
				Intent intent = new Intent(activity,
						SelectQusitionActivity.class);
				intent.putExtra("data", item);
				activity.startActivity(intent);
			}
			break;

		// 取消事件
		case MotionEvent.ACTION_CANCEL:
			layout.setBackgroundResource(R.drawable.main_find_fragment_gv_gray_bg);
			break;
		}
		// Returning true consumes every event, so the view's own click handling never runs and the
		// release must be handled here.
		return true;
	}
}
