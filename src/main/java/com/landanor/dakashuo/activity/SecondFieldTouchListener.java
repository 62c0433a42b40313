/*
 * Touch handler for the second input field: on finger lift it forces the soft keyboard open for
 * the touched view and posts SecondFieldScrollRunnable 100 ms later.
 */
package com.landanor.dakashuo.activity;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SecondFieldTouchListener implements View.OnTouchListener {
    final DoAppointmentActivity activity;

    SecondFieldTouchListener(DoAppointmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:

                activity.inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                // The Handler is bound to the current thread's looper, which for touch events is
                // the main thread.
                new Handler().postDelayed(new SecondFieldScrollRunnable(this), 100);
                break;
        }
        // Returning false leaves the event unconsumed, so the field still gets its normal focus
        // and cursor handling.
        return false;
    }
}
