/*
 * Image-load listener that, when a load completes, crops the bitmap into a circle, passes it to
 * the stored callback and then sets it on the loaded view. Only onLoadingComplete adds behaviour;
 * the other overrides just call the superclass.
 */
package app.common;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.landanor.dakashuo.widget.CircularImage;

class CircularBitmapCallbackListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    private final AsyncImageLoader.BitmapCallback callback;
    /**
     * The view given to displayWithCallback, passed to the callback; the view drawn into is the
     * one the loader passes to onLoadingComplete.
     */
    private final ImageView imageView;
    private final int position;

    CircularBitmapCallbackListener(AsyncImageLoader.BitmapCallback callback, ImageView imageView, int position) {
        this.callback = callback;
        this.imageView = imageView;
        this.position = position;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
    }

    /**
     * The callback runs before setImageBitmap, so it gets the bitmap before the view shows it; a
     * null callback is skipped.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        if (loadedImage != null) {
            Bitmap newBitmap = null;
            try {
                newBitmap = CircularImage.createCircularBitmap(loadedImage, 50);
                if(callback != null) {
                    callback.onBitmapLoaded(newBitmap, imageView, position);
                }
                ((ImageView) view).setImageBitmap(newBitmap);
            } catch (Error outOfMemoryError) {
                // Any Error while cropping, including running out of memory, lands here: both
                // bitmaps are recycled, and loadedImage is nulled so the size log below is
                // skipped.
                if (newBitmap != null && !newBitmap.isRecycled()) {
                    newBitmap.recycle();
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
