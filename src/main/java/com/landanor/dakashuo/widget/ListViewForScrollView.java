/*
 * A ListView that measures tall enough to hold all of its rows, so it can sit inside a scrolling
 * container without scrolling itself, and that renders on a software layer.
 */
package com.landanor.dakashuo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ListViewForScrollView extends ListView{
 
	@SuppressLint("NewApi")
    public ListViewForScrollView(Context context) {
        super(context);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
    }
 
	@SuppressLint("NewApi")
    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
    }
 
	@SuppressLint("NewApi")
    public ListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
    }
 
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec's 30 size bits can hold; with
        // AT_MOST, ListView measures every item and reports their total height instead of being
        // capped by the parent.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
