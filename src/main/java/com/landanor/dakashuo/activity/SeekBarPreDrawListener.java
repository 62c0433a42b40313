/*
 * One-shot pre-draw hook that lays out DoAppointmentActivity's price slider once view sizes are
 * known. It removes itself, derives the pixels per progress step and sets both seek bars to the
 * index for the current fee. It then attaches the drag listener, refreshes the recommend icon, and
 * positions the price label and the help panel from the measured sizes.
 */
package com.landanor.dakashuo.activity;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.landanor.dakashuo.R;

import app.common.ImageUtils;

class SeekBarPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final DoAppointmentActivity activity;

    SeekBarPreDrawListener(DoAppointmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        // remove监听
        activity.reduceIv.getViewTreeObserver().removeOnPreDrawListener(this);
        // Pixels per progress step; e.g. a 600 px bar with maxProgress 30 gives 20.0.
        activity.unitPrice = (float) activity.priceSeekBar.getWidth() / activity.maxProgress;

        // Integer.parseInt throws NumberFormatException if fee is null or not a whole-number
        // string.
        int price = Integer.parseInt(activity.fee);

        // The same index drives both bars, so the triangle marker lines up with the price thumb.
        int index = activity.adjustPrice(price, 0);
        activity.priceSeekBar.setProgress(index);
        activity.triangleSeekBar.setProgress(index);
        // 拖动的监听
        activity.priceSeekBar.setOnSeekBarChangeListener(activity.seekBarListener);

        activity.updateRecommendIcon();

        // 提示
        int x = (int) (index * activity.unitPrice);
        View currentPriceText = activity.findViewById(R.id.do_appoint_recommend_price_tv);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) currentPriceText.getLayoutParams();// 当前
        // Left margin is index times pixels per step plus half the label width minus 2dp; e.g.
        // index 12 at 20 px per step with an 80 px label gives 240 + 40 − 2dp.
        layoutParams.setMargins(x + currentPriceText.getWidth() / 2 - ImageUtils.dpToPx(activity, 2.0F), 0, 0, 0);
        currentPriceText.setLayoutParams(layoutParams);

        // 小提示
        int seekbarY = ImageUtils.getViewLocationY(activity.triangleSeekBar);

        RelativeLayout.LayoutParams topRelativeLayoutParams = (RelativeLayout.LayoutParams) activity.timeHelpRel.getLayoutParams();
        int tecCurrentHeight = activity.findViewById(R.id.main_top_layout).getHeight();
        // Top margin is the triangle bar's screen Y, minus the top layout's height and the
        // activity's hasPendingNotifications value, plus the bar's height.
        topRelativeLayoutParams.setMargins(topRelativeLayoutParams.leftMargin, seekbarY - tecCurrentHeight - activity.hasPendingNotifications() + activity.triangleSeekBar.getHeight(),
                topRelativeLayoutParams.rightMargin, topRelativeLayoutParams.bottomMargin);
        activity.timeHelpRel.setLayoutParams(topRelativeLayoutParams);
        // Returning true lets the current frame draw.
        return true;
    }
}
