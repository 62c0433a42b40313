/*
 * Sets the app icon's unread badge by broadcasting the count in several launcher formats.
 * setBadgeCount first sends a generic BADGE_COUNT_UPDATE intent. It then passes the same value as
 * a string to updateXiaomiBadge and updateSonyBadge. Each broadcast identifies the app by its
 * package name plus the launcher activity found by getLauncherActivityName. reset zeroes the
 * shared static count and clears the badge, while sendBadgeBroadcast sends only the generic
 * intent, clamped to 0–99.
 */
package app.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;

/**
 * 集成多家手机的应用图标小红点（未读消息数）
 */
public class BadgeUtil {	
	private static final String TAG = "DesktopBadgeUtil";
	private static final String ACTION_BADGE_COUNT_UPDATE="android.intent.action.BADGE_COUNT_UPDATE"; // action
	private static final String EXTRA_BADGE_COUNT="badge_count";
	private static final String EXTRA_BADGE_PACKAGE="badge_count_package_name";
	private static final String EXTRA_BADGE_CLASS="badge_count_class_name";
	
	/**
	 * Only reset writes this field; setBadgeCount's parameter of the same name shadows it, so
	 * setting a badge leaves this field unchanged.
	 */
	public static int count = 0;
	
	/**
	 * 清除小红点（未读消息数）
	 * @param context
	 */
	public static void reset(Context context) {
		count = 0;
		setBadgeCount(context, 0);
	}
	
	/**
	 * 设置未读消息小红点
	 * @param context
	 * @param count
	 */
	public static void setBadgeCount(Context context,int count){
		// Any positive count is sent as 1, while 0 and negatives pass through unchanged; for
		// example, 7 becomes 1, so every receiver below gets 1 or "1" for it.
		count = (count > 0) ? 1 : count;
		Intent intent=new Intent(ACTION_BADGE_COUNT_UPDATE);
		intent.putExtra(EXTRA_BADGE_COUNT,count);		
		intent.putExtra(EXTRA_BADGE_PACKAGE,context.getPackageName());//包名
		intent.putExtra(EXTRA_BADGE_CLASS,getLauncherActivityName(context));//类名
		Log.d("result", "the simple name:" + getLauncherActivityName(context));
		context.sendBroadcast(intent);
		
		//通知小米
		updateXiaomiBadge(context, count + "");
		
        // 通知索尼
		updateSonyBadge(context, count + "");
	}
	
	/**
	 * 更新小米
	 * @param context
	 * @param number
	 */
	public static void updateXiaomiBadge(Context context, String number) {
		Log.e(TAG, "xiaoMiShortCut....");
		
		Intent intent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
		
		// Keeps only the last dotted segment of the launcher class, so com.example.ui.MainActivity
		// yields MainActivity and the component string becomes package/.MainActivity.
		final String[] ComponentNameArray = (getLauncherActivityName(context)).split("\\.");
		intent.putExtra("android.intent.extra.update_application_component_name", context.getPackageName() + "/."
				+ ComponentNameArray[ComponentNameArray.length - 1]);
		
        // Empty text is sent as it is. Otherwise Integer.valueOf must parse it, and non-numeric
        // input throws. Values above 99 become "99", and values of 0 or below become "0".
        if (TextUtils.isEmpty(number)) {
            number = "";
        } else {
            int num = Integer.valueOf(number);

            if (num > 0) {
                if (num > 99)
                    number = "99";
            } else {
                number = "0";
            }
        }
        intent.putExtra("android.intent.extra.update_application_message_text", number);
        
        context.sendBroadcast(intent);
        
	}
	
	/**
	 * 获取启动页类名
	 * @param context
	 * @return
	 */
	private static String getLauncherActivityName(Context context) {
		final PackageManager packageManager = context.getPackageManager();

		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setPackage(context.getPackageName());
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		// Looks up the package's MAIN/LAUNCHER activity and retries without MATCH_DEFAULT_ONLY
		// when none matches. If that lookup also finds nothing, the dereference on the return line
		// throws, so the app must declare a launcher activity.
		ResolveInfo resolveinfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

		if (resolveinfo == null) {
			resolveinfo = packageManager.resolveActivity(intent, 0);
		}

		return resolveinfo.activityInfo.name;
	}
	
	/**
	 * 更新索尼
	 * @param context
	 * @param number
	 */
	public static void updateSonyBadge(Context context, String number) {
		
		boolean isShowBadge = true;
		String name = getLauncherActivityName(context);
		if (name == null) return;
		
		Intent localIntent = new Intent();
		// The number must be an integer string; below 1 the badge is hidden with empty text, and
		// above 99 it shows "99".
		final int count = Integer.valueOf(number);
        
		if (count < 1) {
            number = "";
            isShowBadge = false;
        }
        
        if (count > 99) {
            number = "99";
        }
        
        localIntent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE",isShowBadge);// 是否显示
        localIntent.setAction("com.sonyericsson.home.action.UPDATE_BADGE");
        localIntent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME",name);// 启动页
        localIntent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", number);// 数字
        localIntent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", context.getPackageName());// 包名
        context.sendBroadcast(localIntent);
	}
	
	/**
	 * Uses the same action and extra keys as the first broadcast in setBadgeCount, but clamps the
	 * count to 0–99 instead of collapsing it to 1; for example, "150" is sent as 99 and "-3" as 0.
	 */
	public static void sendBadgeBroadcast(Context context, String number) {
		int count = Integer.valueOf(number);
		if (count < 1) {
            number = "0";
        } else if (count > 99) {
            number = "99";
        }
		
		// 启动页
		String mLauncherClassName = getLauncherActivityName(context);
		Intent intent = new Intent();
		
		intent.setAction("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", Integer.parseInt(number));// 数字
		intent.putExtra("badge_count_package_name", context.getPackageName());// 包名
		intent.putExtra("badge_count_class_name", mLauncherClassName);// 启动页
		context.sendBroadcast(intent);
	}
}
