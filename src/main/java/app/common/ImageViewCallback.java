/*
 * Listener for AsyncImageView loads that acts only in processBitmap, where it queues a
 * BitmapDisplayTask to show the bitmap in its ImageView. The other callbacks do nothing.
 */
package app.common;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.landanor.dakashuo.asyncimage.AsyncImageView;

class ImageViewCallback implements AsyncImageView.LoadListener {

	private final ImageView imageView;
	
	ImageViewCallback(ImageView imageView) {
		this.imageView = imageView;
	}
	
	@Override
	public Bitmap processBitmapWithView(String imageUrl, Bitmap bitmap, AsyncImageView owner, TextView view) {
		return null;
	}

	@Override
	public void onLoadStart(String imageUrl) {
	}

	@Override
	public void onLoadProgress(String imageUrl, int progress) {
	}

	@Override
	public void onLoadComplete(String imageUrl, boolean fromCache) {
	}

	@Override
	public void onLoadResult(String imageUrl, boolean fromCache) {
	}

	@Override
	public void onLoadError(String imageUrl, int errno) {
	}

	/**
	 * new Handler() binds to the looper of whichever thread calls this, so the display task runs
	 * later on that thread's queue rather than inside this call.
	 */
	@Override
	public Bitmap processBitmap(String imageUrl, Bitmap bitmap) {
		Handler handler = new Handler();
		handler.post(new BitmapDisplayTask(this, bitmap, imageView));
		return null;
	}
}
