/*
 * Runs one piece of work off the calling thread and delivers its progress and result through a
 * shared static Handler. execute() moves the status from PENDING to RUNNING, calls onPreExecute()
 * on the calling thread, stores the params in the worker and submits a TaskFuture that wraps the
 * TaskCallable. The worker marks mStarted, runs doInBackground() and posts the result. The handler
 * then calls finish(), which runs onPostExecute() and marks the task FINISHED. If the future is
 * cancelled before the worker starts, done() posts a null result instead, so onPostExecute() still
 * runs once. Tasks on the default executor share one lazily created single-thread pool.
 */
package com.landanor.dakashuo.asyncimage;

import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ImageRemoteTask<Params, Progress, Result> {
	/**
	 * These are the message "what" codes ResultHandler switches on; a result message carries a
	 * one-element array and a progress message carries the whole values array.
	 */
	private static final int MESSAGE_POST_RESULT = 0x1;
    private static final int MESSAGE_POST_PROGRESS = 0x2;
    
    private static final int MESSAGE_POST_STATUS = 1;
    
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that initializes this
     * class, so onPostExecute() and onProgressUpdate() run on that thread.
     */
    private static final ResultHandler sHandler = new ResultHandler();
    
    private final WorkerCallable<Params, Result> mWorker;
    private final FutureTask<Result> mFuture;
    
    /**
     * This is volatile because it is written on the executing thread (RUNNING) and on the handler
     * thread (FINISHED).
     */
    private volatile Status mStatus = Status.PENDING;
    
    // set once the worker has started; the worker then posts its own result
    final AtomicBoolean mStarted = new AtomicBoolean();
    
    /**
     * It is shared by every instance and is null after shutdownExecutor() until the next instance
     * is constructed.
     */
    private static volatile Executor sDefaultExecutor;
    
    private static final String TAG = "ImageRemoteTask";
    
    public ImageRemoteTask() {
    	// With one pool thread, default-executor tasks run one at a time in the order they were
    	// submitted.
    	if(sDefaultExecutor == null)
    		sDefaultExecutor = Executors.newFixedThreadPool(1);
    	
    	mWorker = new TaskCallable(this);
    	mFuture = new TaskFuture(this, mWorker);
    }
    
    protected final ImageRemoteTask<Params, Progress, Result> execute(
    		Executor exec, Params... params) {
    	// A null executor returns without touching the status, so the task stays PENDING and can
    	// be executed later; for example, executeOnDefaultExecutor() after shutdownExecutor() with
    	// no new instance does nothing.
    	if(exec == null) {
    		return this;
    	}
    	
    	// Only a PENDING task may run, so a second execute() always throws, whether the task is
    	// still running or finished.
    	if(mStatus != Status.PENDING) {
    		switch(mStatus) {
    		case RUNNING:
    			throw new IllegalStateException("Cannot execute task:"
    			         + " the task is already running.");
    			
    		case FINISHED:
    			throw new IllegalStateException("Cannot execute task:"
    					 + " the task has already been executed "
    			         + "(a task can be executed only once)");
    		default:
    			break;
    		}
    	}

    	// The status is set before onPreExecute() and before submission, so a re-entrant execute()
    	// made from onPreExecute() throws.
    	mStatus = Status.RUNNING;
    	
    	onPreExecute();
    	
    	// The params must be stored before the future is handed to the executor, because the
    	// worker reads mParams when call() runs.
    	mWorker.mParams = params;
    	exec.execute(mFuture);
    	
    	return this;
    }
    
    /**
     * The cast holds because the only value ever assigned is a fixed thread pool; shutdown() lets
     * queued tasks finish but rejects new ones.
     */
    protected static void shutdownExecutor() {
    	if(sDefaultExecutor != null) {
    		((ExecutorService) sDefaultExecutor).shutdown();
    		sDefaultExecutor = null;
    	}
    }

    protected final ImageRemoteTask<Params, Progress, Result> executeOnDefaultExecutor(
    		Params... params) {
    	return execute(sDefaultExecutor, params);
    }
    
    protected abstract Result doInBackground(Params... params);
    
    protected void onPreExecute() {
    }
    
    protected void onPostExecute(Result result) {
    }
    
    protected void onProgressUpdate(Progress... values) {
    }
    
    protected void onCancelled() {
    }
    
    protected final boolean cancel(boolean mayInterruptIfRunning) {
    	// If this wins before call() starts, done() sees a CancellationException and posts a null
    	// result.
    	return mFuture.cancel(mayInterruptIfRunning);
    }
    
    protected final boolean isCancelled() {
    	return mFuture.isCancelled();
    }
    
    protected final Status getStatus() {
    	return mStatus;
    }
    
    private Result postResult(Result result) {
    	// The result is returned unchanged so call() can also return it as the future's value.
    	sHandler.obtainMessage(MESSAGE_POST_RESULT,
    			                         new TaskMessage<Result>(this, result))
    			                         .sendToTarget();
    	return result;
    }
    
    protected final void publishProgress(Progress... values) {
    	// Progress is dropped once the future reports cancellation.
    	if(!isCancelled()) {
    		sHandler.obtainMessage(MESSAGE_POST_PROGRESS,
    				                     new TaskMessage<Progress>(this, values))
    				                     .sendToTarget();
    	}
    }
    
    private void finish(Result result) {
    	// onPostExecute() runs before the status changes, so getStatus() still reports RUNNING
    	// inside that callback.
    	onPostExecute(result);
    	
    	mStatus = Status.FINISHED;
    }
    
    private static class TaskMessage<Data> {
    	final ImageRemoteTask task;
    	final Data[] data;
    	
    	TaskMessage(ImageRemoteTask task, Data... data) {
    		this.task = task;
    		this.data = data;
    	}
    }
    
    private static class ResultHandler extends Handler {
    	@Override
    	public void handleMessage(Message msg) {
    		TaskMessage result = (TaskMessage) msg.obj;
    		switch(msg.what) {
    		case MESSAGE_POST_RESULT:
    			result.task.finish(result.data[0]);
    			break;
    			
    		case MESSAGE_POST_PROGRESS:
    			result.task.onProgressUpdate(result.data);
    			break;
    		}
    	}
    }
    
    public static enum Status {
    	PENDING,
    	RUNNING,
    	FINISHED,
    }
    
    /**
     * mParams is filled by execute() just before submission.
     */
    private static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
    	Params[] mParams;
    }
    
    private void finishIfNotStarted(Result result) {
    	// This avoids a double post: once call() has set mStarted, the worker posts its own result
    	// and done() posts nothing.
    	if(!mStarted.get()) {
    		postResult(result);
    	}
    }
    
    private void handleCancelled(Result result) {
    	onCancelled();
    }
    
    private static class TaskCallable<Params, Result> extends WorkerCallable<Params, Result> {
    	final ImageRemoteTask task;
    	
    	TaskCallable(ImageRemoteTask task) {
    		this.task = task;
    	}

		@Override
		public Result call() throws Exception {
			// The flag is set before doInBackground() so that done() skips posting for any run
			// that reached this point.
			task.mStarted.set(true);
			// This changes the priority of the calling pool thread itself, so that thread keeps
			// the background priority for later tasks too.
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			Result result = (Result) task.postResult(task.doInBackground(mParams));
			return result;
		}
    }
    
    private static class TaskFuture<Result> extends FutureTask<Result> {
    	final ImageRemoteTask task;
    	
    	TaskFuture(ImageRemoteTask task, Callable callable) {
    		super(callable);
    		this.task = task;
    	}
    	
    	@Override
    	protected void done() {
    		try {
				// get() does not block here, because done() runs only after the future has
				// completed.
				Result result = get();
				
				task.finishIfNotStarted(result);
				
			} catch (InterruptedException e) {
				Log.w(TAG, e.toString());
			} catch (ExecutionException e) {
				// The exception is rethrown on whichever thread ran the future, which is usually
				// the pool thread.
				throw new RuntimeException(
			    "An error occured while executing doInBackground()",
			    e.getCause());
			} catch(CancellationException e) {
				// a task cancelled before its worker started posts a null result
				task.finishIfNotStarted(null);
			} catch(Throwable t) {
				throw new RuntimeException("An error occured while executing"
					    + " doInBackground()", t);
			}
    	}
    }
}
