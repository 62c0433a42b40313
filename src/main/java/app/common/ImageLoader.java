/*
 * Loads an image URL through a new off-screen AsyncImageView, and ImageViewCallback hands the
 * resulting bitmap to the given ImageView.
 */
package app.common;

import android.content.Context;
import android.widget.ImageView;

import com.landanor.dakashuo.asyncimage.AsyncImageView;

public class ImageLoader {
	
	private static final String TAG = "LoadImage";

	public static void loadImage(Context context, ImageView imageView, String imageUrl) {
		
		AsyncImageView asyncImage = new AsyncImageView(context);
		asyncImage.load(imageUrl);
		asyncImage.setListener(new ImageViewCallback(imageView));
		
	}
}
