/*
 * Shows the crash toast on a thread of its own, which needs its own Looper.
 */
package app.common;

import android.os.Looper;
import android.widget.Toast;

// 崩溃时在自己的 Looper 上提示用户
class CrashHandlerThread extends Thread {

	final CrashHandler owner;

	CrashHandlerThread(CrashHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// A Toast needs a Looper on the calling thread; loop() then runs it so the toast can
		// appear.
		Looper.prepare();
		Toast.makeText(owner.context, "很抱歉，程序出现异常，即将退出", Toast.LENGTH_LONG).show();
		Looper.loop();
	}
}
