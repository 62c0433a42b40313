package com.landanor.dakashuo.application;

import android.util.Log;

import app.chat.ChatManager;
import app.common.ActivityStack;
import app.common.Logger;

/**
 * 应用级闪退处理器
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {
	final HjsApplication application;
	
	CrashHandler(HjsApplication application) {
		this.application = application;
	}

	/**
	 * Logs the trace, logs out of chat, finishes every stacked activity and ends the process. The
	 * throwable is not passed on to any other handler.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Logger.error("HjsApplication", Log.getStackTraceString(ex));
		ChatManager.getInstance().logout();
		ActivityStack.getInstance().finishAllActivities();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
