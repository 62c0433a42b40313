/*
 * LRU cache of bitmaps whose size is counted in bytes, so maxSize is a byte budget rather than an
 * entry count.
 */
package app.common;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

// 按图片字节数计算大小的内存缓存
class BitmapMemoryCache extends LruCache<String, Bitmap> {

	final BitmapCache owner;

	BitmapMemoryCache(BitmapCache owner, int maxSize) {
		super(maxSize);
		this.owner = owner;
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		// Example: a 100x100 ARGB_8888 bitmap has 400 bytes per row and costs 40000.
		return value.getRowBytes() * value.getHeight();
	}
}
