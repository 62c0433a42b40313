/*
 * Bitmap helpers for sampled file decoding, Base64 conversion in both directions, circular
 * cropping and a 16:9 layout sizer, plus access to the shared Universal Image Loader instance.
 * decodeSampledFile reads only the image bounds first, picks a power-of-two sample size with
 * calculateInSampleSize, then decodes for real. SimpleTask is a plain parameter holder with
 * overridable empty hooks.
 */
package app.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

	/**
	 * Returns the library's singleton, which has to be initialised, for example through
	 * ImageLoadHelper.initLoader, before it can load images.
	 */
	public static com.nostra13.universalimageloader.core.ImageLoader getImageLoader() {
		return com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	}
	
	// Return Bitmap compress sampling
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Example: a 4000×3000 image with a 500×500 request gives 750 and 1000 below. The loop
		// doubles once to 2, then stops because 750/2 = 375 is not above 500, so 2 is returned. An
		// image already within the request keeps 1.
		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 4;
			final int halfWidth = width / 4;

			// Calculate the largest inSampleSize value that is a power
			// of 2 and keeps both height and width larger than the
			// requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	// Get a sampling of Bitmap file system
	public static Bitmap decodeSampledFile(String fileName,
			int reqWidth, int reqHeight) {
		if (fileName == null) {
			return null;
		}
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this call fills only outWidth and outHeight, so the full
		// image is not loaded before the sample size is known.
		BitmapFactory.decodeFile(fileName, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(fileName, options);
	}

	// set the view height to 9/16 of the screen width
	public static void setAspectRatioLayout(Activity activity, View view) {
		ViewGroup.LayoutParams layoutparams = view.getLayoutParams();
		int w = activity.getWindowManager().getDefaultDisplay().getWidth();
		// Integer arithmetic truncates, so a 1080 px wide screen gives 607. The view must already
		// have layout params, or the assignment below fails.
		int h = w * 9 / 16;
		layoutparams.height = h;
		layoutparams.width = w;
		view.setLayoutParams(layoutparams);
	}

	public static Bitmap decodeBase64(String base64) {
        Bitmap bitmap = null; 
        // Malformed Base64 or any other exception is caught and yields null; decodeByteArray also
        // returns null when the bytes are not an image.
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(base64, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return bitmap;
    }
	
	public static String encodeBase64(Bitmap bitmap) {
        String result = ""; 
        // Encodes as JPEG at quality 100, so transparency is lost. A null bitmap throws inside the
        // try and yields an empty string, whereas bitmapToBase64 returns null for it.
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            result = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
	
	public static Bitmap toRoundedBitmap(Bitmap bitmap) {
	    final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
	            bitmap.getHeight(), Bitmap.Config.ARGB_8888);
	    final Canvas canvas = new Canvas(output);

	    final int color = 0xff424242;
	    final Paint paint = new Paint();
	    final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	    final RectF rectF = new RectF(rect);
	    // The corner radius is half the width, so a square bitmap comes out as a circle; for
	    // example, 200×200 gives a radius of 100.
	    final float roundPx = bitmap.getWidth()/2;

	    paint.setAntiAlias(true);
	    canvas.drawARGB(0, 0, 0, 0);
	    paint.setColor(color);
	    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

	    // keep only the part of the bitmap inside the rounded rect
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    // SRC_IN keeps source pixels only where the shape drawn above is opaque, so everything
	    // outside it stays transparent from the drawARGB clear.
	    canvas.drawBitmap(bitmap, rect, rect, paint);
	    return output;
	  }
	
	/**
	 * Bitmap turned Base64 position
	 * @param bitmap 
	 * @return
	 */
	public static String bitmapToBase64(Bitmap bitmap) { 
	    String result = null; 
	    ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
	    if (bitmap != null) { 
	        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

	        byte[] bitmapBytes = baos.toByteArray();
	        result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT); 
	    } 
	    return result; 
	}
	
	/**
	 * Carries parameters and empty onPreExecute, doInBackground and onPostExecute hooks for
	 * subclasses to override; this class itself never calls the hooks.
	 */
	public static class SimpleTask<Params, Result> {

		public Params params = null;

		public SimpleTask(Params params) {
			this.params = params;
		}

		public void onPreExecute() {

		}

		public Result doInBackground() {
			return null;
		}

		public void onPostExecute(Result result) {

		}
	}

}
