/*
 * Locates the image cache directory on external storage; isWritable tests that storage is mounted,
 * and getCacheDir only builds the path without creating it.
 */
package app.common;

import android.os.Environment;

import java.io.File;

/**
 * 图片缓存目录：外部存储下的 android/asyncimage
 */
public class CacheDirUtil {

	public static boolean isWritable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static File getCacheDir() {
		return new File(Environment.getExternalStorageDirectory(), "android/asyncimage");
	}
}
