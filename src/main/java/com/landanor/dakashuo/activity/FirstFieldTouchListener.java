/*
 * Touch handler for the first input field: on finger lift it forces the soft keyboard open for the
 * touched view and posts FirstFieldScrollRunnable 100 ms later.
 */
package com.landanor.dakashuo.activity;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class FirstFieldTouchListener implements View.OnTouchListener {
    final DoAppointmentActivity activity;

    FirstFieldTouchListener(DoAppointmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                activity.inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                // The Handler is bound to the current thread's looper, which for touch events is
                // the main thread.
                new Handler().postDelayed(new FirstFieldScrollRunnable(this), 100);
                break;
        }
        // Returning false leaves the event unconsumed, so the field still gets its normal focus
        // and cursor handling.
        return false;
    }
}
