/*
 * Renders the image with rounded corners. draw paints the whole view into a fresh ARGB bitmap,
 * erases the region outside a quarter ellipse at each corner with a DST_OUT paint, and copies the
 * result onto the real canvas. Radii come from styled attributes when the view is inflated from
 * XML, otherwise from a 20dp default scaled by screen density. A new bitmap is allocated and
 * recycled on every draw.
 */
package com.landanor.dakashuo.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.landanor.dakashuo.R;

public class RoundAngleImageView extends ImageView {
    private Paint bitmapPaint;
    /**
     * Used as a raw 20px fallback for attributes from XML, but multiplied by density when there
     * are no attributes.
     */
    private int cornerRadiusX = 20;
    private int cornerRadiusY = 20;
    private Paint cornerPaint;

    public RoundAngleImageView(Context context)
    {
        super(context);
        initAttributes(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs)
    {
        if(attrs != null) {
            // Styleable indexes 0 and 1 are read as the X and Y radii in pixels.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
            this.cornerRadiusX = a.getDimensionPixelSize(0, this.cornerRadiusX);
            this.cornerRadiusY = a.getDimensionPixelSize(1, this.cornerRadiusY);
            a.recycle();
        } else {
            Resources r = context.getResources();
            DisplayMetrics d = r.getDisplayMetrics();
            // For example, density 3 turns the default 20 into 60px.
            this.cornerRadiusX = (int)(d.density * this.cornerRadiusX);
            this.cornerRadiusY = (int)(d.density * this.cornerRadiusY);
        }

        this.cornerPaint = new Paint();
        cornerPaint.setColor(0xFFFFFFFF);
        cornerPaint.setAntiAlias(true);
        // With DST_OUT, the opaque colour makes every pixel it covers fully transparent; only its
        // alpha matters.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        this.bitmapPaint = new Paint();
        this.bitmapPaint.setXfermode(null);
    }

    /**
     * Traces from (0, ry) to the corner (0, 0) to (rx, 0), then arcs back along the ellipse inside
     * a 2rx by 2ry box, enclosing the area between the square corner and the curve. With rx = ry =
     * 20, it erases the area outside the arc from (20, 0) to (0, 20).
     */
    private void drawTopLeftCorner(Canvas canvas)
    {
        Path path = new Path();
        path.moveTo(0, cornerRadiusY);
        path.lineTo(0, 0);
        path.lineTo(cornerRadiusX, 0);
        path.arcTo(new RectF(0, 0, cornerRadiusX * 2, cornerRadiusY * 2), -90, -90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * Same shape mirrored to the bottom-left, bounded by the bottom edge.
     */
    private void drawBottomLeftCorner(Canvas canvas)
    {
        Path path = new Path();
        path.moveTo(0, this.getHeight() - cornerRadiusY);
        path.lineTo(0, this.getHeight());
        path.lineTo(cornerRadiusX, this.getHeight());
        path.arcTo(new RectF(0, this.getHeight() - cornerRadiusY * 2, cornerRadiusX * 2,
                this.getHeight()), 90, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * Same shape mirrored to the bottom-right corner.
     */
    private void drawBottomRightCorner(Canvas canvas)
    {
        Path path = new Path();
        path.moveTo(this.getWidth() - cornerRadiusX, this.getHeight());
        path.lineTo(this.getWidth(), this.getHeight());
        path.lineTo(this.getWidth(), this.getHeight() - cornerRadiusY);
        path.arcTo(new RectF(this.getWidth() - cornerRadiusX * 2,
                this.getHeight() - cornerRadiusY * 2, this.getWidth(), this.getHeight()), 0, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * Same shape mirrored to the top-right corner.
     */
    private void drawTopRightCorner(Canvas canvas)
    {
        Path path = new Path();
        path.moveTo(this.getWidth(), cornerRadiusY);
        path.lineTo(this.getWidth(), 0);
        path.lineTo(this.getWidth() - cornerRadiusX, 0);
        path.arcTo(new RectF(this.getWidth() - cornerRadiusX * 2, 0,
                this.getWidth(), cornerRadiusY * 2), -90, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    public void draw(Canvas canvas)
    {
        // Bitmap.createBitmap throws if the view has zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);
        // Drawing offscreen means DST_OUT erases only this view's pixels, not whatever lies
        // beneath it.
        super.draw(bitmapCanvas);

        drawTopLeftCorner(bitmapCanvas);
        drawTopRightCorner(bitmapCanvas);
        drawBottomLeftCorner(bitmapCanvas);
        drawBottomRightCorner(bitmapCanvas);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        // The bitmap is released once its pixels have been drawn to the real canvas.
        bitmap.recycle();
    }

}
