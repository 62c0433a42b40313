/*
 * Holds Universal Image Loader settings: a default display option set, a rounded-corner option
 * set, a fixed decode sample size, and Chinese user messages for each load failure type.
 * initLoader installs the library's default configuration on its singleton and has to run before
 * images are loaded.
 */
package app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageLoadHelper {
	
	/** Default image display options **/
	public static com.nostra13.universalimageloader.core.DisplayImageOptions DEFAULT_OPTIONS = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true).build();
	
	/**
	 * Create image decoding options
	 * 
	 * @return
	 */
	public static BitmapFactory.Options createDecodeOptions() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Each side of an image decoded with these options shrinks by a factor of about 12; the
		// decoder may round a value that is not a power of two down.
		options.inSampleSize = 12; // picture compressed 12 times
		return options;
	}

	/**
	 * Get image error information
	 * 
	 * @param failReason
	 * @return
	 */
	public static String getErrorMessage(com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		// failReason must be non-null, since its type is read straight away.
		com.nostra13.universalimageloader.core.assist.FailReason.FailType failType = failReason.getType();
		String message = null;
		// A failure type not listed here leaves the message null.
		switch (failType) {
		case IO_ERROR:
			message = ErrorMessages.MSG_IO_ERROR;
			break;
		case DECODING_ERROR:
			message = ErrorMessages.MSG_DECODE_ERROR;
			break;
		case NETWORK_DENIED:
			message = ErrorMessages.MSG_NETWORK_DENIED;
			break;
		case OUT_OF_MEMORY:
			message = ErrorMessages.MSG_OUT_OF_MEMORY;
			break;
		case UNKNOWN:
			message = ErrorMessages.MSG_UNKNOWN;
			break;
		}
		return message;
	}

	/**
	 * Initializes the image loader
	 * 
	 * @param context
	 */
	public static void initLoader(Context context) {
		com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(context);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
	}

	/*
	 * error messages
	 */
	public interface ErrorMessages {
		public String MSG_IO_ERROR = "读取图片出错";

		public String MSG_DECODE_ERROR = "图片解码出错";

		public String MSG_NETWORK_DENIED = "下载图片被拒绝";

		public String MSG_OUT_OF_MEMORY = "内存溢出";

		public String MSG_UNKNOWN = "未知错误";
	}
	
	public interface DisplayOptionsHolder {
		/**
		 * The rounded displayer gets 100 / 10 = 10 as its corner radius.
		 */
		public com.nostra13.universalimageloader.core.DisplayImageOptions DISPLAY_OPTIONS = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.cacheInMemory().cacheOnDisc()
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(100 / 10))
				.build();
	}
}
