/*
 * AsyncImageView drawn clipped to a rounded rectangle filled with a background color. draw paints
 * that rectangle on one layer, then the view's own output on a SRC_IN layer, so only pixels inside
 * the rectangle survive.
 */
package com.landanor.dakashuo.asyncimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.landanor.dakashuo.R;

/**
 * 圆角的ImageView
 */
public class RoundImageView extends AsyncImageView {

    private final RectF        bounds = new RectF();
    /**
     * The 5 here is in dp, and init multiplies it by density, giving 10 px at density 2.
     * setCornerRadius takes pixels as given.
     */
    private float              cornerRadius = 5;
    private final Paint        maskPaint = new Paint();
    private final Paint        backgroundPaint = new Paint();

    public RoundImageView(Context context) {
        super(context);
        init();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    private void init() {
    	maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(getResources().getColor(R.color.round_image_background));

        // 圆角半径按dp换算为像素
        cornerRadius = cornerRadius * getResources().getDisplayMetrics().density;
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.saveLayer(bounds, backgroundPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
        // The two restores compose the masked layer onto the rounded background, then that result
        // onto the canvas.
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        final int w = getWidth();
        final int h = getHeight();

        // Bounds stay empty until the first layout. The bottom is raised by a third of the radius,
        // so height 90 with radius 9 ends at 87.
        bounds.set(0, 0, w, h- cornerRadius / 3);
        
    }
}
