/*
 * Seek bar listener that turns progress into a price for the appointment screen. Each change hides
 * the time help panel, updates the buttons, mirrors progress onto a background seek bar, then sets
 * the price and its label unless the bar's tag says to skip, and finally refreshes the recommend
 * icon.
 */
package com.landanor.dakashuo.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import app.common.Logger;

class DoAppointmentSeekBarListener implements
		SeekBar.OnSeekBarChangeListener {

	final DoAppointmentActivity activity;

	DoAppointmentSeekBarListener(DoAppointmentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// The help panel and its triangle are hidden on the first change made while they are
		// shown.
		if (activity.timeHelpContentRel.getVisibility() == View.VISIBLE) {
			activity.timeHelpContentRel
					.setVisibility(View.GONE);
			activity.triangleSeekBar
					.setVisibility(View.INVISIBLE);
		}
		Logger.debug("DoAppointmentActivity",
				"the progress:" + progress);
		activity.updateButtons(progress);
		activity.priceBgSeekBar.setProgress(progress);

		Object tag = seekBar.getTag();
		// A non-empty tag skips the price update for one change and is then cleared, so the next
		// change recomputes the price.
		if (tag == null || TextUtils.isEmpty(tag.toString())) {
			if (progress == activity.minProgress) {
				activity.price = activity.price0; // 到达最小值
			} else if (progress == activity.maxProgress) {
				activity.price = activity.price5; // 到达最大值
			} else if (progress < activity.progressStep1) {
				activity.price = (int) activity
						.priceToProgress(progress);
			} else {
				// From progressStep1 upward, the mapped price is rounded up to a multiple of
				// bodder, which grows with each step band.
				int bodder = 0;
				if (progress < activity.progressStep2) {
					bodder = 100;
				} else if (progress < activity.progressStep3) {
					bodder = 1000;
				} else if (progress < activity.progressStep4) {
					bodder = 10000;
				} else {
					bodder = 1000000;
				}
				int tempPrice = (int) activity
						.priceToProgress(progress);
				// Example: tempPrice 1234 with bodder 100 gives i 34 and price 100 - 34 + 1234 =
				// 1300; an exact 1200 stays 1200.
				int i = tempPrice % bodder;
				if (i > 0) {
					activity.price = bodder - i + tempPrice;
				} else {
					activity.price = tempPrice;
				}
			}
			activity.priceTv
					.setText("￥" + activity.price);
		} else {
			Logger.debug("DoAppointmentActivity",
					"the tag not null");
			seekBar.setTag("");
		}

		activity.updateRecommendIcon();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		Logger.debug("seekBar", "onStartTrackingTouch");
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		Logger.debug("seekBar", "onStopTrackingTouch");
	}
}
