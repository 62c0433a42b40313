/*
 * Base for image-loading tasks that run doInBackground on one shared background thread and hand
 * the result back on the main thread. execute calls onPreExecute on the caller's thread, stores
 * the arguments in the worker, and queues the future on a lazily created single-thread pool.
 * postResult sends a message holding the task and its result to the main-looper handler, which
 * passes the result to onPostExecute. All tasks share that one thread, so they run one at a time
 * in submission order.
 */
package com.landanor.dakashuo.asyncimage;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 本地图片加载任务：doInBackground 在单线程池里执行，结果回到主线程的 onPostExecute。
 * 工作体是 LoadCallable，完成后由 TaskFutureTask 交回结果。
 */
public abstract class AsyncImageTask<Params, Progress, Result> {

	private static final Handler resultHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			AsyncImageTask task = (AsyncImageTask) ((Object[]) msg.obj)[0];
			task.onPostExecute(((Object[]) msg.obj)[1]);
		}
	};
	private static ExecutorService executor;

	final AtomicBoolean taskInvoked = new AtomicBoolean();
	private final LoadCallable worker = new LoadCallable(this);
	private final TaskFutureTask future = new TaskFutureTask(this, worker);

	static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
		Params[] params;
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	protected final boolean isCancelled() {
		return future.isCancelled();
	}

	protected final boolean cancel(boolean mayInterruptIfRunning) {
		return future.cancel(mayInterruptIfRunning);
	}

	protected final AsyncImageTask<Params, Progress, Result> execute(Params... params) {
		synchronized (AsyncImageTask.class) {
			if (executor == null) {
				executor = Executors.newFixedThreadPool(1);
			}
		}
		onPreExecute();
		worker.params = params;
		executor.execute(future);
		return this;
	}

	/**
	 * The field is cleared after shutdown, so the next execute builds a new pool.
	 */
	static synchronized void shutdownExecutor() {
		if (executor != null) {
			executor.shutdown();
			executor = null;
		}
	}

	Object postResult(Result result) {
		resultHandler.obtainMessage(1, new Object[] { this, result }).sendToTarget();
		return result;
	}

	// 工作体没有运行（被取消前未开始）时不再投递结果
	void deliverResult(Object result) {
		if (!taskInvoked.get()) {
			postResult((Result) result);
		}
	}
}
