/*
 * Posted by SecondFieldTouchListener after the keyboard is asked to open; it scrolls the
 * activity's scroll view so the wantQuestionFlagTv label ends up near the top.
 */
package com.landanor.dakashuo.activity;

import app.common.ImageUtils;

class SecondFieldScrollRunnable implements Runnable {
    final SecondFieldTouchListener touchListener;

    SecondFieldScrollRunnable(SecondFieldTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void run() {
        // 将标签滚动到顶部附近
        int scrollY = ImageUtils.getViewLocationY(touchListener.activity.wantQuestionFlagTv) - touchListener.activity.wantQuestionFlagTv.getHeight() - ImageUtils.dpToPx(touchListener.activity, 10.0F) * 2 - ImageUtils.getStatusBarHeight(touchListener.activity);
        // scrollBy is relative; the label's Y minus its height, two 10dp gaps and the status bar,
        // less half of contentEt's height, is how far the content moves.
        touchListener.activity.scrollView.scrollBy(0, scrollY - touchListener.activity.contentEt.getHeight() / 2);
    }
}
