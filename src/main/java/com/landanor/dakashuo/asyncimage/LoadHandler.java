/*
 * Handler on the loader's worker looper. It passes every message to ImageLoader.handleLoadMessage
 * for the disk-cache check.
 */
package com.landanor.dakashuo.asyncimage;

import android.os.Looper;
import android.os.Message;

class LoadHandler extends android.os.Handler {
	final ImageLoader loader;

	LoadHandler(ImageLoader h, Looper looper) {
		super(looper);
		loader = h;
	}

	@Override
	public void handleMessage(Message msg) {
		loader.handleLoadMessage(msg);
	}
}
