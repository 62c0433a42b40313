/*
 * Downloads remote images into files in a cache directory, each named by the decimal hash code of
 * its URL, and keeps at most one running DownloadTask per URL in pendingTasks. Callers attach a
 * DownloadCallback. Later requests for the same URL join the running task rather than starting
 * another. Every callback receives progress and the final result, after which the task is
 * forgotten. Removing the last callback cancels a task that has not started yet. close drops all
 * callbacks, shuts down the ImageRemoteTask executor and makes every later call and report a
 * no-op.
 */
package com.landanor.dakashuo.asyncimage;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.common.CacheDirUtil;
import app.common.ImageUtils;

public class DiskCache {
	private File cacheDir;
	private boolean closed;
	private Context context;
	private FileOps fileOps;
	private Map<String, DownloadTask> pendingTasks;

	public interface DownloadCallback {
		public void onProgress(String url, int progress);

		public void onFinished(String url, boolean success);

		public void onCurrentProgress(String url, int progress);
	}

	/**
	 * Rename and existence check take the same lock, so isCached never runs in the middle of a
	 * rename made through this cache.
	 */
	private class FileOps {
		private Object lock = new Object();

		public boolean renameFile(File from, File to) {
			if (from == null || to == null) {
				return false;
			}
			boolean rslt = false;
			synchronized (lock) {
				File dest = to.getAbsoluteFile();
				rslt = from.renameTo(dest);
			}
			return rslt;
		}

		public boolean hasCachedFile(String url, File cacheDir) {
			if (TextUtils.isEmpty(url) || cacheDir == null) {
				return false;
			}
			boolean result = false;
			synchronized (lock) {
				// A URL whose hashCode is -42 maps to the file "-42". getCacheFile and
				// downloadToFile build the same name.
				File f = new File(cacheDir, String.valueOf(url.hashCode()));
				result = f.exists();
			}
			return result;
		}
	}

	public DiskCache(Context applicationContext, File cacheDir) {
		this.context = applicationContext;
		this.cacheDir = cacheDir;
		fileOps = new FileOps();
		pendingTasks = new HashMap<String, DownloadTask>();
	}

	public DiskCache(Context applicationContext, String dir) {
		this(applicationContext, new File(dir));
	}

	/**
	 * Callbacks are dropped first so that running tasks report to nobody, then the map is emptied.
	 * The tasks themselves are not cancelled here.
	 */
	private void clearPendingTasks() {
		for (DownloadTask task : pendingTasks.values()) {
			task.clearCallbacks();
		}
		pendingTasks.clear();
	}

	/**
	 * progress keeps the latest percentage so that a callback joining mid-download can be told
	 * where the download stands.
	 */
	class DownloadTask extends ImageRemoteTask<Void, Integer, Boolean> {
		private Object lock = new Object();
		private String url;
		private File dir;
		private Set<DownloadCallback> callbacks;
		private int progress;
		/**
		 * cancelled and started are only touched under lock, so cancelIfUnused and doInBackground
		 * agree on whether the download began.
		 */
		private boolean cancelled = false;
		private boolean started = false;

		public DownloadTask(String url, File dir) {
			this.url = url;
			this.dir = dir;
			callbacks = new HashSet<DownloadCallback>();
		}

		private boolean ensureDirectory(File dir) {
			// Gives up before touching the directory when CacheDirUtil reports that storage is not
			// writable.
			if (!CacheDirUtil.isWritable()) {
				return false;
			}
			if (dir.exists()) {
				return true;
			} else {
				return dir.mkdirs();
			}
		}

		// deletes a leftover file, otherwise creates a new one
		private boolean createFile(File file) {
			// Either branch returning true counts as ready. An exception leaves the result false,
			// and the download is then skipped.
			boolean result = false;
			try {
				result = file.exists() ? file.delete() : file.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		private boolean downloadToFile(String url, File dir) {
			if (TextUtils.isEmpty(url) || dir == null || !ensureDirectory(dir)) {
				return false;
			}
			boolean success = false;
			// The download is written to a side file with the suffix "ing" and renamed to the
			// final name only once it completes, so a partial file never shows up under the name
			// isCached checks.
			File downloading = new File(dir, String.valueOf(url.hashCode()) + "ing");
			File cacheFile = new File(dir, String.valueOf(url.hashCode()));
			if (cacheFile.exists()) {
				// A file already present counts as success without downloading. Publishing 0 and
				// then 100 still gives callbacks a full progress run.
				publishProgress(0);
				publishProgress(100);
				success = true;
			} else {
				if (createFile(downloading)) {
					if (ImageUtils.download(context, url, downloading, new DownloadProgressAdapter(this))) {
						// A failed download or rename deletes the partial file, so the next
						// attempt starts fresh.
						if (fileOps.renameFile(downloading, cacheFile)) {
							success = true;
						} else {
							downloading.delete();
						}
					} else {
						downloading.delete();
					}
				}
			}
			return success;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// A task that cancelIfUnused marked before it began returns null, which onPostExecute
			// treats as no result.
			synchronized (lock) {
				if (cancelled) {
					return null;
				}
				started = true;
			}
			try {
				return downloadToFile(url, dir);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		public void clearCallbacks() {
			callbacks.clear();
		}

		public void addCallback(DownloadCallback callback) {
			if (callback != null) {
				callbacks.add(callback);
				// The new callback is told the last known progress at once, which is 0 if no
				// update has arrived.
				callback.onCurrentProgress(url, progress);
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// A null result only comes from a task cancelled before it started, and removeCallback
			// has already dropped that task from pendingTasks.
			if (closed || result == null) {
				return;
			}
			if (callbacks.size() > 0) {
				for (DownloadCallback callback : callbacks) {
					callback.onFinished(url, result);
				}
				callbacks.clear();
			}
			// Forgetting the task lets the next download of this URL start a new task, which will
			// find the file already present.
			removePendingTask(url);
		}

		/**
		 * Takes the first value as the current percentage and passes it to every callback. It is
		 * ignored after close.
		 */
		protected void notifyProgress(Integer... values) {
			if (closed) {
				return;
			}
			progress = values[0];
			if (callbacks.size() > 0) {
				for (DownloadCallback callback : callbacks) {
					callback.onProgress(url, progress);
				}
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			notifyProgress(values);
		}

		/**
		 * Acts only when no callbacks remain. cancel(false) is requested either way. It returns
		 * true only if doInBackground has not yet set started, so no download will run. A started
		 * download is left to finish, and its file remains usable.
		 */
		public boolean cancelIfUnused() {
			if (callbacks.size() <= 0) {
				cancel(false);
				synchronized (lock) {
					if (!started) {
						cancelled = true;
						return true;
					}
				}
			}
			return false;
		}

		public boolean removeCallback(DownloadCallback callback) {
			return callbacks.remove(callback);
		}
	}

	public File getCacheDir() {
		return cacheDir;
	}

	public void setCacheDir(File dir) {
		this.cacheDir = dir;
	}

	public void setCacheDir(String dir) {
		setCacheDir(new File(dir));
	}

	private void removePendingTask(String url) {
		pendingTasks.remove(url);
	}

	/**
	 * Returns false only after close. Otherwise it returns true, whether it started a task or
	 * joined one. The callback is added before execution so it sees every progress update.
	 */
	public boolean download(String url, DownloadCallback callback) {
		if (closed) {
			return false;
		}
		DownloadTask task = pendingTasks.get(url);
		if (task == null) {
			task = new DownloadTask(url, cacheDir);
			task.addCallback(callback);
			task.executeOnDefaultExecutor();
			pendingTasks.put(url, task);
		} else {
			task.addCallback(callback);
		}
		return true;
	}

	/**
	 * Order: callbacks are cleared, then the shared ImageRemoteTask executor is shut down, then
	 * closed makes download, removeCallback and task reports do nothing.
	 */
	public void close() {
		clearPendingTasks();
		ImageRemoteTask.shutdownExecutor();
		closed = true;
	}

	public boolean isCached(String url) {
		return fileOps.hasCachedFile(url, cacheDir);
	}

	/**
	 * Returns whether the callback was attached. Even when it was not, the task is still dropped
	 * from pendingTasks if it has no callbacks left and never started.
	 */
	public boolean removeCallback(String url, DownloadCallback callback) {
		if (closed || url == null || callback == null) {
			return false;
		}
		DownloadTask task = pendingTasks.get(url);
		if (task == null) {
			return false;
		} else {
			boolean removed = task.removeCallback(callback);
			if (task.cancelIfUnused()) {
				removePendingTask(url);
			}
			return removed;
		}
	}

	/**
	 * Gives the path the cached file would have, whether or not it exists yet.
	 */
	public File getCacheFile(String url) {
		if (url == null || cacheDir == null) {
			return null;
		}
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}
}
