package app.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapCache {
    private static android.support.v4.util.LruCache<String, Bitmap> cache;
    private static BitmapCache instance;

    private BitmapCache(){
        // Get the Max available memory
        final int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // Use 1/2th of the available memory for this memory cache.
        final int size = maxMemory / 2;

        cache = new BitmapMemoryCache(this, size);
    }

    /**
     * Calculate sample size based on the requested and real width.
     * @param options Bitmap.Options required to calculate the sample.
     * @param reqWidth The reqwide to obtain
     * @return The sample size.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth){
        int sampleSize = 1;
        final int width  = options.outWidth;
        if (width > reqWidth){
            // Only width counts. A 1000 px wide image with reqWidth 300 gives round(3.33) = 3,
            // which the decoder rounds down to 2.
            sampleSize = Math.round((float)width / (float)reqWidth);
        }

        return sampleSize;
    }

    /**
     * Decode a sampled bitmap from a file.
     * @param uri Path of the file to be loaded.
     * @param reqWidth requested with to resample to.
     * @return The resampled Bitmap object.
     */
    public static Bitmap decodeSampledFile(String uri, int reqWidth){
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options. The second pass, with the sample
        // size set, decodes the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri, options);

        // Calculate sample size.
        options.inSampleSize = calculateSampleSize(options, reqWidth);
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(uri, options);
    }

    public static BitmapCache getInstance(){
        if (instance == null){
            instance = new BitmapCache();
        }

        return instance;
    }

    public Bitmap get(String key){
        return cache.get(key);
    }

    public void put(String key, Bitmap value){
        // Only put to the memory when it is not exists.
        if (this.get(key) == null){
            cache.put(key, value);
        }
    }
}
