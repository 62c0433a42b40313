/*
 * Worker body of an AsyncImageTask: it marks the task invoked, drops to background priority, and
 * sends doInBackground's value to postResult.
 */
package com.landanor.dakashuo.asyncimage;

class LoadCallable extends AsyncImageTask.WorkerCallable {
	final AsyncImageTask task;

	LoadCallable(AsyncImageTask t) {
		task = t;
	}

	@Override
	public Object call() throws Exception {
		task.taskInvoked.set(true);
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		return task.postResult(task.doInBackground(super.params));
	}
}
