/*
 * Memory cache of image holders keyed by string. Each entry weighs whatever its holder's getSize
 * reports.
 */
package com.landanor.dakashuo.asyncimage;

import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String, ActivityOwner> {
	final ImageLoader owner;

	BitmapLruCache(ImageLoader loader, int maxSize) {
		super(maxSize);
		owner = loader;
	}

	@Override
	protected int sizeOf(String key, ActivityOwner value) {
		return value.getSize();
	}

	@Override
	protected void entryRemoved(boolean evicted, String key, ActivityOwner oldValue, ActivityOwner newValue) {
		if (oldValue != null) {
			oldValue.recycle();
		}
	}
}
