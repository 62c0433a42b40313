/*
 * FutureTask that, when its callable completes, hands the outcome to its AsyncImageTask through
 * deliverResult.
 */
package com.landanor.dakashuo.asyncimage;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

class TaskFutureTask extends java.util.concurrent.FutureTask {
	final AsyncImageTask task;

	TaskFutureTask(AsyncImageTask owner, Callable callable) {
		super(callable);
		task = owner;
	}

	@Override
	protected void done() {
		try {
			// done runs only after completion, so get does not wait. An exception from
			// doInBackground arrives as ExecutionException and is rethrown wrapping its cause.
			Object result = get();
			task.deliverResult(result);
		} catch (InterruptedException e) {
			Log.w("ImageLocalTask", e.toString());
		} catch (ExecutionException e) {
			throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
		} catch (CancellationException e) {
			// a cancelled task delivers no result
		} catch (Throwable t) {
			throw new RuntimeException("An error occured while executing doInBackground()", t);
		}
	}
}
