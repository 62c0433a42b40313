/*
 * Loads images from remote URLs, content URIs or file paths into RecycleDrawable holders. It uses
 * a memory cache keyed by URL plus sample size, and a DiskCache for downloads. load posts a
 * LoadTask to a worker HandlerThread, which decides whether the image can be decoded now: it can
 * for a local path or URI, or for a remote URL already on disk. The answer goes to a UiHandler on
 * the constructing thread. That handler either runs the task's decode or starts a download whose
 * onFinished then runs it. onPostExecute transforms, reports and optionally caches the result.
 * destroy tears the whole pipeline down.
 */
package com.landanor.dakashuo.asyncimage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

import app.common.ImageUtils;

public class ImageLoader implements ImageUtils.Loader {
	/**
	 * 5 * 1024 * 1024 = 5242880, measured in whatever unit ActivityOwner.getSize reports.
	 */
	private static final int DEFAULT_CACHE_SIZE = 5 * 1024 * 1024;
	private LruCache<String, ActivityOwner> memoryCache;
	private DiskCache diskCache;
	private boolean destroyed;
	private Context context;
	/**
	 * workerHandler runs on its own HandlerThread. uiHandler runs on the looper of the thread that
	 * built the loader.
	 */
	private Handler workerHandler, uiHandler;
	public final String tag = "AsyncImageLoader";
	private final int cacheMode = 0;
	
	public interface ImageLoadListener {
		public void onLoadStart(String url);

		public void onLoadFinished(String url, boolean success);

		public void onLoadComplete(String url, ActivityOwner imageResult);

		public void onProgress(String url, int progress);

		public Bitmap transform(String url, Bitmap bitmap);

		public void onDownloadProgress(String url, int progress);
	}

	/**
	 * Acts as a DownloadCallback too. For a remote image not yet on disk, it registers itself with
	 * DiskCache and starts its own decode from onFinished.
	 */
	protected class LoadTask extends AsyncImageTask<Void, Void, Bitmap> implements DiskCache.DownloadCallback {
		private String url;
		private ImageLoadListener listener;
		private boolean cacheResult;
		private ActivityOwner result;
		private boolean diskLoading;
		/**
		 * A value of -1 or less decodes at full size. A value of 0 or more asks for a sampled
		 * decode.
		 */
		private int sampleSize = -1;

		public LoadTask(String url, int sampleSize, boolean cache, ImageLoadListener listener) {
			this.url = url;
			this.sampleSize = sampleSize;
			this.cacheResult = cache;
			this.listener = listener;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bitmap = null;
			try {
				// A task cancelled before its turn skips decoding and returns null.
				if (!isCancelled()) {
					bitmap = decodeBitmap(url, sampleSize);
				}
			} catch (Exception e) {
				Log.e(tag, "loadBitmapByUri e = " + e.toString());
			}
			return bitmap;
		}

		public String getUrl() {
			return url;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A bitmap decoded after cancellation is recycled at once, since nobody will receive
			// it.
			if (isCancelled()) {
				if (bitmap != null) {
					bitmap.recycle();
				}
				return;
			}
			Bitmap transformedBitmap = bitmap;
			if (listener != null) {
				// transform may return another bitmap or null. Null leaves result null, and the
				// listener then receives null.
				transformedBitmap = listener.transform(url, bitmap);
			}
			if (transformedBitmap != null) {
				result = new RecycleDrawable(context, url, sampleSize, transformedBitmap);
			}
			if (listener != null) {
				listener.onLoadComplete(url, result);
			}
			// The listener gets the result before it is cached. putMemoryCache adds one retain for
			// the cache's own reference.
			if (result != null && cacheResult) {
				putMemoryCache(url, sampleSize, result);
			}
		}

		@Override
		public void onCurrentProgress(String url, int progress) {
			if (listener != null) {
				listener.onDownloadProgress(url, progress);
			}
		}

		@Override
		public void onFinished(String url, boolean success) {
			// A cancelled task neither reports nor decodes.
			if (isCancelled()) {
				return;
			}
			if (listener != null) {
				listener.onLoadFinished(url, success);
			}
			if (success) {
				// After a successful download, the same task decodes the file that DiskCache
				// wrote.
				startLoad();
			}
		}

		@Override
		protected void onPreExecute() {
			if (listener != null) {
				listener.onLoadStart(url);
			}
		}

		@Override
		public void onProgress(String url, int progress) {
			if (listener != null) {
				listener.onProgress(url, progress);
			}
		}

		/**
		 * If a download was requested, detaches from DiskCache, which can cancel a download left
		 * with no callbacks. Then it clears the listener so no further events reach it, and
		 * cancels the decode without interrupting it.
		 */
		public boolean cancelLoad() {
			if (diskLoading) {
				diskCache.removeCallback(url, this);
			}
			listener = null;
			return super.cancel(false);
		}

		public void startLoad() {
			super.execute();
		}

		public void loadFromDisk() {
			diskLoading = true;
			diskCache.download(url, this);
		}
	}

	/**
	 * Uses DEFAULT_CACHE_SIZE and the directory android/asyncimage on external storage.
	 */
	private ImageLoader(Context context) {
		this(context, DEFAULT_CACHE_SIZE, new File(android.os.Environment.getExternalStorageDirectory(),
		        "android" + File.separator + "asyncimage"));
		new File(Environment.getExternalStorageDirectory(), "android" + File.separator + "asyncimage");
	}

	@SuppressLint("HandlerLeak")
	private ImageLoader(Context context, int cacheSize, File dir) {
		this.context = context;
		diskCache = new DiskCache(context, dir);
		memoryCache = new BitmapLruCache(this, cacheSize);
		// The worker thread runs the disk-cache check off the calling thread. destroy quits its
		// looper.
		HandlerThread thread = new HandlerThread("AsyncImageLoader dispatch sub handler");
		thread.start();
		workerHandler = new LoadHandler(this, thread.getLooper());
		uiHandler = new UiHandler(this);
	}

	/**
	 * Runs on the worker thread and only decides the route. The task is started by
	 * handleCompleteMessage on the UI handler's thread.
	 */
	void handleLoadMessage(Message msg) {
		LoadTask t = (LoadTask) msg.obj;
		Message message = uiHandler.obtainMessage();
		message.obj = t;
		// arg1 == 1: the image can be decoded now, 0: it has to be downloaded first
		if (ImageUtils.isRemote(t.getUrl())) {
			// Local paths and URIs are always decodable now. Only remote URLs depend on the disk
			// cache.
			message.arg1 = diskCache.isCached(t.getUrl()) ? 1 : 0;
		} else {
			message.arg1 = 1;
		}

		uiHandler.sendMessage(message);
	}

	void handleCompleteMessage(Message msg) {
		// Dropped after destroy or cancellation, so such a task never starts a decode or a
		// download.
		if (destroyed) {
			return;
		}
		LoadTask t = (LoadTask) msg.obj;
		if(t.isCancelled()){
			return;
		}
		if (msg.arg1 == 1) {
			t.startLoad();
		} else {
			t.loadFromDisk();
		}
	}

	private void publishMessage(LoadTask t) {
		// what 0 is the only message kind, and destroy removes queued messages by it.
		Message msg = workerHandler.obtainMessage(0);
		msg.obj = t;
		workerHandler.sendMessage(msg);
	}

	private Bitmap decodeFile(File file, int sampleSize) {
		return sampleSize > -1 ? ImageUtils.decodeFileSampled(context, file, sampleSize) : ImageUtils.decodeFile(context, file);
	}

	private Bitmap decodeFromPath(String path, int sampleSize) {
		return sampleSize > -1 ? ImageUtils.decodePathSampled(context, path, sampleSize) : ImageUtils.decodePath(context, path);
	}

	private Bitmap decodeBitmap(String path, int sampleSize) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		Bitmap bitmap = null;
		// Checks run in the order remote, URI, plain path. A remote URL is decoded only from its
		// disk cache file, so it must be downloaded first.
		if (ImageUtils.isRemote(path)) {
			bitmap = decodeFile(diskCache.getCacheFile(path), sampleSize);
		} else if (ImageUtils.isUri(path)) {
			bitmap = ImageUtils.decodeUri(context, path, sampleSize);
		} else {
			bitmap = decodeFromPath(path, sampleSize);
		}
		return bitmap;
	}

	public static ImageLoader newInstance(Context context) {
		return new ImageLoader(context);
	}

	public static ImageLoader newInstanceWithCache(Context context, int cacheSize, File dir) {
		return new ImageLoader(context, cacheSize, dir);
	}

	/**
	 * Returns null after destroy. Otherwise it returns the task for cancelTask. Nothing is decoded
	 * on the calling thread.
	 */
	public LoadTask load(String url, int sampleSize, boolean cache, ImageLoadListener listener) {
		if (destroyed) {
			return null;
		}
		LoadTask task = new LoadTask(url, sampleSize, cache, listener);
		publishMessage(task);
		return task;
	}

	private void putMemoryCache(String url, int sampleSize, ActivityOwner result) {
		// The key is the URL followed by the sample size, so "a.png" with 2 becomes "a.png2".
		// retain comes before put so the cache holds its own reference.
		result.retain();
		memoryCache.put(url + String.valueOf(sampleSize), result);
	}

	/**
	 * Decodes synchronously on the calling thread. For a remote URL it only reads an already
	 * downloaded file and never downloads. A cache hit is returned as is, without retain.
	 */
	public ActivityOwner loadImmediate(String url, int sampleSize, boolean cache) {
		if (destroyed || TextUtils.isEmpty(url)) {
			return null;
		}
		ActivityOwner result = null;
		if (cache && (result = getFromMemoryCache(url, sampleSize)) != null) {
			return result;
		}
		Bitmap bitmap = decodeBitmap(url, sampleSize);
		if (bitmap != null) {
			result = new RecycleDrawable(context, url, sampleSize, bitmap);

			if (cache) {
				putMemoryCache(url, sampleSize, result);
			}
		}
		return result;
	}

	public void clearMemoryCache() {
		if (!destroyed) {
			memoryCache.evictAll();
		}
	}

	/**
	 * level is a target cache size in getSize units. For entries weighing 3, 2 and 4 (9 in total)
	 * with level 5: removing 3 leaves 6, removing 2 leaves 4, and the loop stops. Each removal
	 * recycles the holder through entryRemoved.
	 */
	public void trimMemory(int level) {
		if (!destroyed) {
			// support-v4 r7 的 LruCache 没有公开 trimToSize：从最久未用的开始移除
			for (String key : memoryCache.snapshot().keySet()) {
				if (memoryCache.size() <= level) {
					break;
				}
				memoryCache.remove(key);
			}
		}
	}

	public void cancelTask(LoadTask task) {
		if (task != null) {
			task.cancelLoad();
		}
	}

	public void setCacheDir(File dir) {
		diskCache.setCacheDir(dir);
	}

	public void setCacheDir(String dir) {
		diskCache.setCacheDir(dir);
	}

	public void removeMemoryCache(String url, int sampleSize) {
		if (destroyed || TextUtils.isEmpty(url)) {
			return;
		}
		String cacheKey = url + String.valueOf(sampleSize);
		ActivityOwner result = memoryCache.get(cacheKey);
		// Only an entry whose getRefCount is 1 is removed. Entries with more references stay. get
		// also counts as a use for LRU order.
		if (result != null && result.getRefCount() == 1) {
			memoryCache.remove(cacheKey);
		}
	}

	public ActivityOwner getFromMemoryCache(String url, int sampleSize) {
		// A hit is not retained here, and get moves the entry to most recently used.
		return destroyed || TextUtils.isEmpty(url) ? null : memoryCache.get(url + String.valueOf(sampleSize));
	}

	/**
	 * Order: the flag first, so queued UI messages and new calls are ignored. Then close drops
	 * download callbacks and the download executor, and evictAll recycles every cached holder.
	 * Queued worker messages are removed, the worker looper quits, and the AsyncImageTask executor
	 * shuts down last.
	 */
	public void destroy() {
		destroyed = true;
		diskCache.close();
		memoryCache.evictAll();
		workerHandler.removeMessages(0);
		workerHandler.getLooper().quit();
		AsyncImageTask.shutdownExecutor();
	}

	public boolean isDiskCached(String url) {
		return diskCache.isCached(url);
	}
}
