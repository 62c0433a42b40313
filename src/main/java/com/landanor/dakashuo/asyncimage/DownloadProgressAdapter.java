/*
 * Forwards each ImageUtils download progress value to the DownloadTask's publishProgress, which
 * reaches its callbacks.
 */
package com.landanor.dakashuo.asyncimage;

import app.common.ImageUtils;

class DownloadProgressAdapter implements ImageUtils.ProgressListener {
	final DiskCache.DownloadTask task;

	DownloadProgressAdapter(DiskCache.DownloadTask t) {
		task = t;
	}

	@Override
	public void onProgress(int progress) {
		task.publishProgress(progress);
	}
}
