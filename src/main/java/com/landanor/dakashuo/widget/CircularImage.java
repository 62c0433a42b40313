/*
 * Image view whose mask is an opaque oval filling the view, plus static helpers that crop a bitmap
 * to a centred square with rounded corners or pass it to BitmapUtil for rounding.
 */
package com.landanor.dakashuo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import app.common.BitmapUtil;

/**
 * An ImageView shown through an oval mask the size of the view (a circle when the view is
 * square).
 */
public class CircularImage extends MaskedImage {

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public Bitmap createMaskBitmap() {
		// Uses the current view size, so the view must already be laid out: a zero width or height
		// makes Bitmap.createBitmap throw.
		int width = getWidth();
		int height = getHeight();
		Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xff000000);
		canvas.drawOval(new RectF(0.0F, 0.0F, width, height), paint);
		return mask;
	}

	/**
	 * 从图片中间截一个正方形并把角切圆。roundPercent是圆角半径占边长的百分比，50即为圆形。
	 */
	public static Bitmap createCircularBitmap(Bitmap bitmap, int roundPercent) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// Centres the square crop: a 200×100 bitmap gives size 100, left 50 and top 0.
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0xff424242);
		// size * roundPercent is integer arithmetic done before the float divide. With size 100, a
		// value of 50 gives radius 50, a full circle, and 0 gives square corners.
		float radius = size * roundPercent / 100f;
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(0, 0, size, size), radius, radius, paint);

		// 只保留圆角区域内的图片
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// SRC_IN keeps the bitmap's pixels only where the rounded rectangle was drawn and leaves
		// the rest transparent.
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size),
				new Rect(0, 0, size, size), paint);
		return output;
	}

	/**
	 * 转成圆形图片
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		return BitmapUtil.toRoundedBitmap(bitmap);
	}
}
