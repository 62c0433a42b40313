/*
 * ImageView that draws its content clipped to a rounded rectangle. It paints a rounded background
 * shape into an offscreen layer, then draws the view into a second layer composited with SRC_IN,
 * so only pixels over that shape remain. onLayout recomputes the shape. The radius starts at 5 and
 * is scaled by display density.
 */
package com.landanor.dakashuo.asyncimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.landanor.dakashuo.R;

public class RoundImageView2 extends ImageView {
	private final RectF contentRect = new RectF();
	private float cornerRadius = 5;
	private final Paint maskPaint = new Paint();
	private final Paint backgroundPaint = new Paint();

	public RoundImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RoundImageView2(Context context) {
		super(context);
		init();
	}

	private void init() {
		maskPaint.setAntiAlias(true);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setColor(getResources().getColor(R.color.round_image_background));
		final float scale = getResources().getDisplayMetrics().density;
		// At density 3.0 the default 5 becomes 15 pixels. setCornerRadius applies its argument
		// without scaling.
		cornerRadius *= scale;
	}

	public void setCornerRadius(float cornerRadius) {
		this.cornerRadius = cornerRadius;
		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		// contentRect stays empty until the first layout sets it.
		canvas.saveLayer(contentRect, backgroundPaint, Canvas.ALL_SAVE_FLAG);

		canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, backgroundPaint);

		// SRC_IN keeps the view's pixels only where the rounded shape was drawn. The two restores
		// composite the inner layer, then the outer one.
		canvas.saveLayer(contentRect, maskPaint, Canvas.ALL_SAVE_FLAG);
		super.draw(canvas);
		canvas.restore();
		canvas.restore();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		int width = getWidth();
		int height = getHeight();
		// The bottom is raised by a third of the radius: a 300-pixel-tall view with radius 15 ends
		// at 295.
		contentRect.set(0, 0, width, height - cornerRadius / 3);
	}
}
