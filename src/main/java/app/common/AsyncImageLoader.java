package app.common;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class AsyncImageLoader {
    private static final String logTag = "AsyncImageUtil";

    public static void display(ImageView imageView, String url, int defaultResId, boolean
            isSmallPlaceHolder, boolean isRadius) {
        // When the placeholder is small, the load goes through CircularBitmapListener, which swaps
        // in a circular copy. Otherwise no listener is passed.
        if (isSmallPlaceHolder) {
            z.c_2 options;
            // The rounded option sets add ad.c_2(500). Apart from that, the builders differ only
            // in whether .e(200) is called; the large, non-rounded one omits it.
            if (isRadius) {
                options = new z.c_2.a_2()
                        .a(defaultResId)
                        .c(defaultResId)
                        .d(defaultResId)
                        .b(true)
                        .c(true)
                        .a(aa.d_2.NONE)
                        .a(new ad.c_2(500))
                        .e(200)
                        .d();
            } else {
                options = new z.c_2.a_2()
                        .a(defaultResId)
                        .c(defaultResId)
                        .d(defaultResId)
                        .b(true)
                        .c(true)
                        .a(aa.d_2.NONE)
                        .e(200)
                        .d();
            }
            z.d_2.a().a(url, imageView, options, new CircularBitmapListener());
        } else {
            z.c_2 options;
            if (isRadius) {
                options = new z.c_2.a_2()
                        .a(defaultResId)
                        .c(defaultResId)
                        .d(defaultResId)
                        .b(true)
                        .c(true)
                        .a(aa.d_2.NONE)
                        .a(new ad.c_2(500))
                        .e(200)
                        .d();
            } else {
                options = new z.c_2.a_2()
                        .a(defaultResId)
                        .c(defaultResId)
                        .d(defaultResId)
                        .b(true)
                        .c(true)
                        .a(aa.d_2.NONE)
                        .d();
            }
            z.d_2.a().a(url, imageView, options);
        }
    }

    /**
     * isSmallPlaceHolder is not read here. The load always goes through
     * CircularBitmapCallbackListener.
     */
    public static void displayWithCallback(BitmapCallback callback, ImageView imageView, String url,
                                           int defaultResId, boolean isSmallPlaceHolder, boolean
                                                   isRadius, int position) {
        z.c_2 options;
        if (isRadius) {
            options = new z.c_2.a_2()
                    .a(defaultResId)
                    .c(defaultResId)
                    .d(defaultResId)
                    .b(true)
                    .c(true)
                    .a(aa.d_2.NONE)
                    .a(new ad.c_2(500))
                    .e(200)
                    .d();
        } else {
            options = new z.c_2.a_2()
                    .a(defaultResId)
                    .c(defaultResId)
                    .d(defaultResId)
                    .b(true)
                    .c(true)
                    .a(aa.d_2.NONE)
                    .e(200)
                    .d();
        }
        z.d_2.a().a(url, imageView, options,
                new CircularBitmapCallbackListener(callback, imageView, position));
    }

    /**
     * Receives the circular bitmap just before it is set on the view. position is passed back
     * unchanged.
     */
    public interface BitmapCallback{
        void onBitmapLoaded(Bitmap bitmap, ImageView imageView, int position);
    }
}
