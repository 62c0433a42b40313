/*
 * Handler on the constructing thread's looper. It passes each message to
 * ImageLoader.handleCompleteMessage.
 */
package com.landanor.dakashuo.asyncimage;

import android.os.Message;

class UiHandler extends android.os.Handler {
	final ImageLoader loader;

	UiHandler(ImageLoader h) {
		super();
		loader = h;
	}

	@Override
	public void handleMessage(Message msg) {
		loader.handleCompleteMessage(msg);
	}
}
