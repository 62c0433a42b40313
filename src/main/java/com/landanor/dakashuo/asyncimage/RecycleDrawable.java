/*
 * Wraps one bitmap in a reference-counted holder that offers both a plain BitmapDrawable and a
 * two-layer TransitionDrawable fading from transparent to that bitmap. retain() and recycle()
 * adjust the count, and each then recycles the bitmap when the count is at or below zero. equals
 * and hashCode use the uri and key together, and getSize reports the bitmap's pixel byte count
 * while it is alive.
 */
package com.landanor.dakashuo.asyncimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.Log;

public class RecycleDrawable implements ActivityOwner {
	private String uri;
	private int refCount;
	private TransitionDrawable transitionDrawable;
	private BitmapDrawable bitmapDrawable;
	private int key;
	private static final String TAG = "RecycleDrawable";

	public RecycleDrawable(Context context, String uri, int key, Bitmap bitmap) {
		// The field is set to empty first, and setUrl() maps null to empty, so equals and hashCode
		// never meet a null uri.
		this.uri = "";
		setUrl(uri);
		bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
		transitionDrawable = new TransitionDrawable(
				new Drawable[] { new ColorDrawable(android.graphics.Color.TRANSPARENT),
						bitmapDrawable });
		this.key = key;
	}

	// recycles the bitmap once no references remain
	private void recycleIfUnused() {
		// The count is never clamped, so it can go negative when recycle() is called more often
		// than retain(); any value at or below zero recycles the bitmap.
		if (refCount <= 0) {
			Bitmap bitmap = bitmapDrawable.getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				Log.e(TAG, "uri=" + uri + ", recycle");
			}
		}
	}

	@Override
	public String getUrl() {
		return uri;
	}

	public void setBitmapDrawable(BitmapDrawable bitmapDrawable) {
		// The transition drawable keeps the drawable it was built with, so after this call the two
		// getters return different bitmaps.
		this.bitmapDrawable = bitmapDrawable;
	}

	@Override
	public void setUrl(String uri) {
		this.uri = uri == null ? "" : uri;
	}

	@Override
	public boolean applyDrawable(Drawable drawable) {
		// The match is by identity, so only the exact two instances held here count.
		return drawable != null
				&& (drawable == bitmapDrawable || drawable == transitionDrawable);
	}

	@Override
	public int getSize() {
		int size = 0;
		if (bitmapDrawable != null) {
			Bitmap bitmap = bitmapDrawable.getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				// The size is bytes per row times rows; for example, a 100×50 bitmap with 400-byte
				// rows gives 20000, and a recycled or missing bitmap gives 0.
				size = bitmap.getRowBytes() * bitmap.getHeight();
			}
		}
		return size;
	}

	@Override
	public void retain() {
		// For example, a new holder at 0 goes to 1 and is kept; a later recycle() brings it back
		// to 0 and recycles the bitmap.
		++refCount;
		recycleIfUnused();
	}

	@Override
	public void recycle() {
		--refCount;
		recycleIfUnused();
	}

	@Override
	public int getRefCount() {
		return refCount;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof RecycleDrawable) {
			RecycleDrawable e = (RecycleDrawable) o;
			return uri.equals(e.uri) && key == e.key;
		}
		return false;
	}

	@Override
	public int getLoadState() {
		// Returns the key passed at construction, the same value equality uses.
		return key;
	}

	@Override
	public BitmapDrawable getBitmapDrawable() {
		return bitmapDrawable;
	}

	@Override
	public TransitionDrawable getTransitionDrawable() {
		return transitionDrawable;
	}
	
	@Override
	public int hashCode() {
		return uri.hashCode() + key;
	}
}
