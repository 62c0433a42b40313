/*
 * A TextView that switches itself to a software layer in each of its constructors, so it renders
 * without hardware acceleration; its text behaviour is otherwise unchanged.
 */
package com.landanor.dakashuo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class DashLineTextView extends TextView {

    @SuppressLint("NewApi")
    public DashLineTextView(Context context) {
        super(context);
        // LAYER_TYPE_SOFTWARE with a null paint renders the view through an offscreen software
        // bitmap.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
    }

    @SuppressLint("NewApi")
    public DashLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
    }

    @SuppressLint("NewApi")
    public DashLineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
    }

    private void initialize() {
    }
}
