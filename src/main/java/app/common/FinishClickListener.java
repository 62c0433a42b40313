/*
 * Click listener that finishes its screen; the stored Context is cast to Activity on each click,
 * so it must be one.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * 关闭页面
 */
class FinishClickListener implements View.OnClickListener {
    private final Context context;

    FinishClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        ((Activity)context).finish();
    }
}
