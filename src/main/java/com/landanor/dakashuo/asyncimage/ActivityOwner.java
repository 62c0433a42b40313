/*
 * Contract for a cached image holder. It reports a size used as its cache weight and keeps a
 * reference count through retain and recycle. It also exposes its drawables, load state and URL.
 */
package com.landanor.dakashuo.asyncimage;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public interface ActivityOwner {
	public boolean applyDrawable(Drawable drawable);

	public int getSize();

	public int getRefCount();

	public void retain();

	public void recycle();

	public BitmapDrawable getBitmapDrawable();

	public TransitionDrawable getTransitionDrawable();

	public int getLoadState();

	public String getUrl();

	public void setUrl(String url);
}
