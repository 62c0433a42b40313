/*
 * Static helpers shared across screens: dp conversion, image display through AsyncImageLoader,
 * EXIF rotation, bitmap decoding, file download and multipart upload, badge totals from
 * PreferenceStore, and checks on the device and the running app. The methods keep no state of
 * their own; each reads only its arguments, stored preferences and system services. Several names
 * are aliases that forward to another method here, so changing the target changes every alias. The
 * download, decode and URI-test helpers serve the local picture cache, and uploadFile turns
 * MultipartUploadTask's result codes into the 0/1 that its callers expect.
 */
package app.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.json.HttpClient;
import app.model.ExtendedRecord;
import app.model.SettingsRecord;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 常用的图片、尺寸、系统状态等静态工具方法
 */
public class ImageUtils {

	/** 图片加载器标记 */
	public interface Loader {
	}

	/** 下载进度（0-100） */
	public interface ProgressListener {
		/**
		 * Receives done*100/length from download, so values run from 0 to 100 and arrive only when
		 * the server sent a positive content length.
		 */
		void onProgress(int progress);
	}

	/**
	 * applyDimension multiplies by the screen density and the cast truncates: 10dp at density 1.5
	 * gives 15, while 3.3dp gives 4.95 and so 4.
	 */
	public static int dpToPx(Context context, float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * Alias of dpToPx; both return the same truncated value.
	 */
	public static int dip2px(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static String formatTime(long millis) {
		return TimeFormatUtil.formatTime(millis);
	}

	/**
	 * Every image display helper in this group ends here, with the signed-out avatar drawable as
	 * the placeholder.
	 */
	public static void loadImage(ImageView imageView, String url) {
		AsyncImageLoader.display(imageView, url, R.drawable.main_personal_unlogin, false, false);
	}

	public static void loadImageInto(ImageView imageView, String url) {
		loadImage(imageView, url);
	}

	public static void displayImage(ImageView imageView, String url) {
		loadImage(imageView, url);
	}

	// 评分：放 rate 颗星
	public static void showRating(LinearLayout layout, int rate) {
		// Existing views are removed first, so calling again with a new rate replaces the stars
		// instead of adding to them; a rate of zero or less leaves the layout empty.
		layout.removeAllViews();
		for (int i = 0; i < rate; i++) {
			ImageView star = new ImageView(layout.getContext());
			star.setImageResource(R.drawable.expert_detail_thanks_rate);
			layout.addView(star);
		}
	}

	public static void showRateStars(LinearLayout layout, int rate) {
		showRating(layout, rate);
	}

	public static int getViewLocationY(View view) {
		int[] location = new int[2];
		// Index 1 of the pair filled by getLocationOnScreen is y, measured from the top of the
		// screen with the status bar included.
		view.getLocationOnScreen(location);
		return location[1];
	}

	public static int getLocationY(View view) {
		return getViewLocationY(view);
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the platform has no such dimen, and the height is then
		// reported as 0.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	public static void hideSoftInput(Activity activity) {
		View focus = activity.getCurrentFocus();
		// Without a focused view there is no window token to hide the keyboard from, so nothing
		// happens.
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public static boolean isNotificationEnabled(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		return nm.areNotificationsEnabled();
	}

	// 角标数：本地存储的约见计数之和，加上当前用户的未读聊天数
	public static int getBadgeCount(Context context) {
		// Example: the three stored counts "2", "" and " 1" plus 4 unread stored for the uid give
		// 2 + 1 + 4 = 7.
		int total = 0;
		for (String key : new String[] { PreferenceStore.KEY_EXPERT_NEW, PreferenceStore.KEY_EXPERT_RUN,
				PreferenceStore.KEY_USER_NEW }) {
			String value = PreferenceStore.getString(context, key);
			if (!TextUtils.isEmpty(value)) {
				// Empty values are skipped and the others trimmed before parsing, so " 1" counts
				// as 1.
				total += Integer.parseInt(value.trim());
			}
		}
		String uid = PreferenceStore.getString(context, "hjs_user_uid");
		// With no stored uid only the three stored counts are returned; otherwise the unread count
		// stored under the uid itself as key is added.
		return TextUtils.isEmpty(uid) ? total : total + PreferenceStore.getInt(context, uid);
	}

	public static int getUnreadCount(Context context) {
		return getBadgeCount(context);
	}

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// When ANDROID_ID is empty a fresh random UUID is returned, so in that case each call
		// yields a different id.
		return TextUtils.isEmpty(id) ? java.util.UUID.randomUUID().toString() : id;
	}

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static boolean isAppForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// getRunningAppProcesses may return null; that case and a list with no process of this
		// package both fall through to false.
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.processName.equals(context.getPackageName())) {
					// The first process whose name equals the package name decides; any importance
					// other than foreground, such as visible, counts as not in the foreground.
					return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}

	public static boolean isAppInBackground(Context context) {
		return !isAppForeground(context);
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			// Only whether the lookup succeeds matters; NameNotFoundException means the package is
			// not installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// 13812345678 -> 138****5678
	public static String maskPhone(String phone) {
		// Strings shorter than 11 characters come back unchanged.
		if (phone.length() < 11) {
			return phone;
		}
		// Only the first three and last four characters are kept, so a 12-character number loses
		// five middle characters to the four stars.
		return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
	}

	// 12345 -> 12,345
	public static String formatMoney(int money) {
		// The %,d grouping follows the default locale's separator, so the comma in the example
		// depends on the device locale.
		return String.format("%,d", money);
	}

	public static void navigateToMain(Activity activity) {
		// CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task and closes the
		// screens above it; the caller is then finished in any case.
		activity.startActivity(new Intent(activity, MainActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
		activity.finish();
	}

	public static int readPictureDegree(String path) {
		try {
			// A missing orientation tag reads as ORIENTATION_NORMAL.
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three plain rotations map to degrees; mirrored and transposed orientations
			// fall through to 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any read failure, such as an unreadable path, is printed and treated as no rotation.
		return 0;
	}

	public static int readDegree(String path) {
		return readPictureDegree(path);
	}

	public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
		// Zero degrees or a null bitmap return the argument itself, so callers can pass
		// readPictureDegree's result straight through.
		if (degree == 0 || bitmap == null) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// The rotated result is a new bitmap built with filtering; the source is not recycled
		// here, so the caller still owns it, and for 90 or 270 width and height swap.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 上传文件到 url 的路径（服务器地址与其它请求相同），结果发给 handler：
	 * what 0 成功（obj 为服务器 msg），1 失败
	 */
	public static void uploadFile(final Handler handler, String url, Map<String, String> params, File file) {
		// MultipartUploadTask takes a list, so the single file is wrapped in one.
		ArrayList<File> files = new ArrayList<File>();
		files.add(file);
		// The relay is bound to the main looper, so the result code is translated on the main
		// thread before the caller's handler gets a message.
		Handler relay = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// A relay what of 3 becomes 0 and any other value becomes 1; obj is forwarded
				// unchanged.
				handler.obtainMessage(msg.what == 3 ? 0 : 1, msg.obj).sendToTarget();
			}
		};
		// Only the path of url is kept: its scheme and host are dropped and the path, such as
		// /upload/img, is appended to HttpClient.baseUrl().
		new MultipartUploadTask(HttpClient.baseUrl() + Uri.parse(url).getPath(), params, files, relay).start();
	}

	// 约见详情（/meet/info）转成列表项，与 /meet/applyList 的同名数据放在同一位置
	public static ExtendedRecord toMeetInfo(SettingsRecord record) {
		// Each getter of the settings record is copied into a numbered slot in turn; slots 03 and
		// 40 receive nothing here and keep what a new ExtendedRecord starts with.
		ExtendedRecord info = new ExtendedRecord();
		info.setSlot01(record.getTheme());
		info.setSlot02(record.getFontName());
		info.setSlot04(record.getPageMargin());
		info.setSlot05(record.getNightMode());
		info.setSlot06(record.getFontSize());
		info.setSlot07(record.getLineSpacing());
		info.setSlot08(record.getLanguage());
		info.setSlot09(record.getAutoScroll());
		info.setSlot10(record.getShortcuts());
		info.setSlot11(record.getVibration());
		info.setSlot12(record.getNotification());
		info.setSlot13(record.getSyncInterval());
		info.setSlot14(record.getCredentials());
		info.setSlot15(record.getCurrency());
		info.setSlot16(record.getCacheSize());
		info.setSlot17(record.getSortOrder());
		info.setSlot18(record.getVolume());
		info.setSlot19(record.getViewMode());
		info.setSlot20(record.getFooterText());
		info.setSlot21(record.getPageTurn());
		info.setSlot22(record.getTapZone());
		info.setSlot23(record.getDownloadPath());
		info.setSlot24(record.getProxyHost());
		info.setSlot25(record.getProxyPort());
		info.setSlot26(record.getHeaderText());
		info.setSlot27(record.getDateFormat());
		info.setSlot28(record.getSessionId());
		info.setSlot29(record.getHighlightColor());
		info.setSlot30(record.getFontFamily());
		info.setSlot31(record.getCookie());
		info.setSlot32(record.getUserAgent());
		info.setSlot33(record.getStartPage());
		info.setSlot34(record.getCachePath());
		info.setSlot35(record.getBackgroundColor());
		info.setSlot36(record.getTextColor());
		info.setSlot37(record.getApiKey());
		info.setSlot38(record.getServerUrl());
		info.setSlot39(record.getRegionCode());
		info.setSlot41(record.getLogPath());
		info.setSlot42(record.getTimezone());
		info.setSlot43(record.getDeviceId());
		info.setSlot44(record.getTokenType());
		info.setSlot45(record.getRefreshToken());
		info.setSlot46(record.getDeviceName());
		info.setSlot47(record.getSearchQuery());
		info.setSlot48(record.getCountryCode());
		info.setSlot49(record.getBrightness());
		return info;
	}

	// ===== 本地图片缓存用 =====

	public static boolean isRemote(String path) {
		// Both prefix tests are case-sensitive, so a scheme written in upper case does not match.
		return path.startsWith("http://") || path.startsWith("https://");
	}

	public static boolean isUri(String path) {
		return path.startsWith("content://") || path.startsWith("file://");
	}

	public static boolean download(Context context, String url, File target, ProgressListener listener) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				// getContentLength is -1 when the server sends no length, which turns off progress
				// reporting below.
				int length = connection.getContentLength();
				InputStream in = connection.getInputStream();
				try {
					OutputStream out = new FileOutputStream(target);
					try {
						byte[] buffer = new byte[4096];
						int read, done = 0;
						while ((read = in.read(buffer)) != -1) {
							out.write(buffer, 0, read);
							done += read;
							if (listener != null && length > 0) {
								// Example: 2048 of 8192 bytes gives 25; integer division rounds
								// down, so 100 is reached only with the last bytes.
								listener.onProgress(done * 100 / length);
							}
						}
					} finally {
						// The nested finally blocks close the file, then the input stream, then
						// disconnect, whichever step fails.
						out.close();
					}
				} finally {
					in.close();
				}
				// true comes only after the whole body was written; a failure part way returns
				// false and can leave a partial target file.
				return true;
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static Bitmap decodeFile(Context context, File file) {
		// Returns what BitmapFactory returns, which is null for a file it cannot decode.
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	public static Bitmap decodeFileSampled(Context context, File file, int sampleSize) {
		return decodePathSampled(context, file.getAbsolutePath(), sampleSize);
	}

	public static Bitmap decodePath(Context context, String path) {
		return BitmapFactory.decodeFile(path);
	}

	public static Bitmap decodePathSampled(Context context, String path, int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The sample size is passed as given; BitmapFactory treats values below 1 as 1, and a
		// value of 2 halves each side.
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap decodeUri(Context context, String uri, int sampleSize) {
		try {
			InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri));
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Values below 1 are raised to 1 before decoding.
			options.inSampleSize = Math.max(sampleSize, 1);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure opening or decoding the URI prints the trace and yields null.
			return null;
		}
	}
}
