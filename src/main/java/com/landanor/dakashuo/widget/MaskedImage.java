/*
 * Draws its drawable clipped by a mask bitmap that subclasses supply through createMaskBitmap.
 * Inside an offscreen layer the drawable is stretched to the view size, then the mask is drawn
 * with DST_IN, so only pixels under opaque mask pixels remain. The paint and mask are created
 * lazily and reused, and the mask is rebuilt whenever it has been recycled. Failures restore the
 * layer and print a message instead of propagating.
 */
package com.landanor.dakashuo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class MaskedImage extends ImageView {
	private Paint maskPaint;
	private Bitmap maskBitmap;
	/**
	 * DST_IN keeps destination pixels scaled by the source alpha, so transparent parts of the mask
	 * erase the image.
	 */
	private static final Xfermode maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

	public MaskedImage(Context context) {
		super(context);
	}

	public MaskedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaskedImage(Context context, AttributeSet attrs, int paramInt) {
		super(context, attrs, paramInt);
	}

	public abstract Bitmap createMaskBitmap();

	protected void onDraw(Canvas canvas) {
		Drawable localDrawable = getDrawable();

		if (localDrawable == null){
			return;
		}
		int layer = -1;
		try{
			if (this.maskPaint == null) {
				this.maskPaint = new Paint();
				this.maskPaint.setFilterBitmap(false);
				this.maskPaint.setXfermode(maskXfermode);
			}
			// The separate layer confines the DST_IN pass to the drawable, leaving what is already
			// on the canvas untouched.
			layer = canvas.saveLayer(0.0F, 0.0F, getWidth(), getHeight(), null, 31);
			localDrawable.setBounds(0, 0, getWidth(), getHeight());
			localDrawable.draw(canvas);
			if ((this.maskBitmap == null) || (maskBitmap.isRecycled())) {
				this.maskBitmap = createMaskBitmap();
			}
			canvas.drawBitmap(this.maskBitmap, 0.0F, 0.0F, this.maskPaint);
			// Restoring composites the masked layer back onto the canvas.
			canvas.restoreToCount(layer);
		}catch(Exception e){
			if (layer != -1) {
				canvas.restoreToCount(layer);
			}
			StringBuilder localStringBuilder = new StringBuilder()
					.append("Attempting to draw with recycled bitmap. View ID = ");
			System.out.println("localStringBuilder==" + localStringBuilder);
			return;
		}
	}
}
