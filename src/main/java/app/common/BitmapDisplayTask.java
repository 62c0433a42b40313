/*
 * Shows a loaded bitmap in an ImageView and resizes the view's height to keep the bitmap's
 * proportions, or hides the view when no bitmap arrived.
 */
package app.common;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class BitmapDisplayTask implements Runnable {

	private final Bitmap bitmap;

	final ImageViewCallback listener;
	private final ImageView imageView;

	BitmapDisplayTask(ImageViewCallback callback, Bitmap bitmap,
			ImageView imageView) {
		this.listener = callback;
		this.bitmap = bitmap;
		this.imageView = imageView;
	}

	@Override
	public void run() {
		if (bitmap == null) {
			imageView.setVisibility(View.GONE);
		} else {
			// Example: a view 300 wide and a 600x400 bitmap give 300*400/600 = 200. A view that is
			// not yet laid out reports width 0 and gets height 0.
			int srcWidth = bitmap.getWidth();
			int srcHeight = bitmap.getHeight();
			int width = imageView.getWidth();
			// keep the bitmap's aspect ratio at the view's width
			int height = width * srcHeight / srcWidth;
			ViewGroup.LayoutParams lp = imageView.getLayoutParams();
			lp.height = height;
			imageView.setLayoutParams(lp);

			imageView.setImageBitmap(bitmap);
			imageView.setVisibility(View.VISIBLE);
		}
	}
}
