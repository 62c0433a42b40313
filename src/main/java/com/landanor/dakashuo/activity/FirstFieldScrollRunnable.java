/*
 * Posted by FirstFieldTouchListener after the keyboard is asked to open; it scrolls the activity's
 * scroll view so the mineInfoDecTv label ends up near the top.
 */
package com.landanor.dakashuo.activity;

import app.common.ImageUtils;

class FirstFieldScrollRunnable implements Runnable {
    final FirstFieldTouchListener touchListener;

    FirstFieldScrollRunnable(FirstFieldTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void run() {
        // 将标签滚动到顶部附近
        int scrollY = ImageUtils.getViewLocationY(touchListener.activity.mineInfoDecTv) - touchListener.activity.mineInfoDecTv.getHeight() - ImageUtils.dpToPx(touchListener.activity, 10.0F) * 2 - ImageUtils.getStatusBarHeight(touchListener.activity);
        // scrollBy is relative; e.g. label Y 800, height 40, two 10dp gaps of 30 px, status bar 72
        // gives 628, minus half of a 100 px input scrolls 578 px.
        touchListener.activity.scrollView.scrollBy(0, scrollY - touchListener.activity.mineInfoEt.getHeight() / 2);
    }
}
