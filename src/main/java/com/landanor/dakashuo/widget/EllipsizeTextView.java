package com.landanor.dakashuo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EllipsizeTextView extends TextView {

    public EllipsizeTextView(Context context) {
        super(context);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int getTextAreaWidth(){
        return getWidth()-getPaddingLeft()-getPaddingRight();
    }

    /**
     * Compares the one-line text width with the text area width. For example, 300px of text in a
     * 200px wide area counts as overflowing.
     */
    public boolean isTextOverflowing() {
        return getPaint().measureText(getText().toString()) > getTextAreaWidth();
    }

    public boolean getFreezesText() {
        return super.getFreezesText();
    }
}
