/*
 * Wraps Universal Image Loader to load an image URL into an ImageView with a placeholder,
 * optionally replacing the result with a circular bitmap. display picks one of four option sets
 * from its two flags and, when isSmallPlaceHolder is true, attaches CircularBitmapListener for the
 * circular crop. displayWithCallback always crops through CircularBitmapCallbackListener and hands
 * the cropped bitmap to a BitmapCallback. Every option set caches in memory and on disc, applies
 * no scaling, and shows defaultResId while loading, for an empty URL and on failure.
 */
package app.common;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class AsyncImageLoader {
    private static final String logTag = "AsyncImageUtil";

    /**
     * isRadius only adds a 500 ms fade-in displayer; the circular crop is decided by
     * isSmallPlaceHolder, which chooses whether the listener is attached. Loading starts after a
     * 200 ms delay in every case except when both flags are false.
     */
    public static void display(ImageView imageView, String url, int defaultResId, boolean
            isSmallPlaceHolder, boolean isRadius) {
        if (isSmallPlaceHolder) {
            com.nostra13.universalimageloader.core.DisplayImageOptions options;
            if (isRadius) {
                options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                        .showStubImage(defaultResId)
                        .showImageForEmptyUri(defaultResId)
                        .showImageOnFail(defaultResId)
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.NONE)
                        .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(500))
                        .delayBeforeLoading(200)
                        .build();
            } else {
                options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                        .showStubImage(defaultResId)
                        .showImageForEmptyUri(defaultResId)
                        .showImageOnFail(defaultResId)
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.NONE)
                        .delayBeforeLoading(200)
                        .build();
            }
            // Once loading completes, the listener redraws the view with the circular bitmap,
            // overwriting what the options' displayer showed.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView, options, new CircularBitmapListener());
        } else {
            com.nostra13.universalimageloader.core.DisplayImageOptions options;
            if (isRadius) {
                options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                        .showStubImage(defaultResId)
                        .showImageForEmptyUri(defaultResId)
                        .showImageOnFail(defaultResId)
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.NONE)
                        .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(500))
                        .delayBeforeLoading(200)
                        .build();
            } else {
                options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                        .showStubImage(defaultResId)
                        .showImageForEmptyUri(defaultResId)
                        .showImageOnFail(defaultResId)
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.NONE)
                        .build();
            }
            // No listener here, so the loaded image is shown as decoded, without cropping.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView, options);
        }
    }

    /**
     * isSmallPlaceHolder is not read, and isRadius again only adds the fade-in. position is passed
     * unchanged to the callback, which lets the caller match a bitmap to its request, for example
     * a list row.
     */
    public static void displayWithCallback(BitmapCallback callback, ImageView imageView, String url,
                                           int defaultResId, boolean isSmallPlaceHolder, boolean
                                                   isRadius, int position) {
        com.nostra13.universalimageloader.core.DisplayImageOptions options;
        if (isRadius) {
            options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                    .showStubImage(defaultResId)
                    .showImageForEmptyUri(defaultResId)
                    .showImageOnFail(defaultResId)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.NONE)
                    .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(500))
                    .delayBeforeLoading(200)
                    .build();
        } else {
            options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                    .showStubImage(defaultResId)
                    .showImageForEmptyUri(defaultResId)
                    .showImageOnFail(defaultResId)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.NONE)
                    .delayBeforeLoading(200)
                    .build();
        }
        // A new listener per call holds this request's callback, view and position.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView, options,
                new CircularBitmapCallbackListener(callback, imageView, position));
    }

    /**
     * Receives the circular bitmap, the ImageView given to displayWithCallback and its position,
     * before the bitmap is set on the view.
     */
    public interface BitmapCallback{
        void onBitmapLoaded(Bitmap bitmap, ImageView imageView, int position);
    }
}
