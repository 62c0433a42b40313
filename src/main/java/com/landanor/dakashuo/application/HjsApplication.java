/*
 * Application subclass that keeps itself in a static field and, at process start, installs a crash
 * handler, then sets up image loading, LeanCloud messaging and push, and customer-service chat. It
 * reads the version name from the package manager and the LeanCloud id and key from the manifest's
 * application meta-data.
 */
package com.landanor.dakashuo.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.chat.CustomMessageHandler;
import app.common.ChatManager;
import app.common.ImageLoadHelper;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.im.v2.AVIMMessageManager;

/**
 * 应用入口：闪退处理、图片加载、LeanCloud 推送与聊天、客服聊天的初始化
 */
public class HjsApplication extends Application {

	/**
	 * Set only in onCreate, so the three static getters return null before the application has
	 * been created.
	 */
	private static HjsApplication instance;

	/** 客服（环信）是否已登录 */
	public boolean isLoggedIn;
	/** 客服连接是否正常 */
	public boolean chatConnected;

	public static HjsApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	public static Context getAppContext() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Installed first so that failures in the setup calls below reach the crash handler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		ImageLoadHelper.initLoader(this);
		AVOSCloud.initialize(this, getLcId(), getLcKey());
		AVIMMessageManager.registerDefaultMessageHandler(new CustomMessageHandler());
		AVInstallation.getCurrentInstallation().saveInBackground(new InstallationSaveCallback(this));
		ChatManager.getInstance().initChat(this);
		ChatManager.getInstance().autoLogin(this);
	}

	public String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	// LeanCloud 的应用 id 和 key 写在清单的 meta-data 里
	public String getLcId() {
		return getMetaData("lc_app_id");
	}

	public String getLcKey() {
		return getMetaData("lc_app_key");
	}

	private String getMetaData(String name) {
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			// A failed package lookup gives an empty id or key rather than null, and
			// getVersionName does the same for the version.
			return "";
		}
	}
}
