/*
 * Image-load listener that replaces a freshly loaded image with a circular copy, made by
 * CircularImage.createCircularBitmap with argument 50, and sets it on the ImageView the loader
 * supplies. Only onLoadingComplete does work; the other overrides delegate to the superclass.
 */
package app.common;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.landanor.dakashuo.widget.CircularImage;

class CircularBitmapListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    CircularBitmapListener() {
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // A null bitmap leaves the view as the loader left it.
        if (loadedImage != null) {
            Bitmap newBitmap1 = null;
            try {
                newBitmap1 = CircularImage.createCircularBitmap(loadedImage, 50);
                ((ImageView) view).setImageBitmap(newBitmap1);
            } catch (Error outOfMemoryError) {
                // On any Error, such as running out of memory, both bitmaps are recycled to
                // release memory. Nulling loadedImage skips the size log, so the log appears only
                // after a successful crop.
                if (newBitmap1 != null && !newBitmap1.isRecycled()) {
                    newBitmap1.recycle();
                }

                if (loadedImage != null) {
                    if (!loadedImage.isRecycled()) {
                        loadedImage.recycle();
                    }
                    loadedImage = null;
                }

                System.gc();
                outOfMemoryError.printStackTrace();
            }

            if (loadedImage != null) {
                Logger.debug("AsyncImageUtil", "the bitmap size with:" + loadedImage.getWidth
                        () + " height:" + loadedImage.getHeight());
            }
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        super.onLoadingCancelled(imageUri, view);
    }
}
