/*
 * Runs the app's merge tasks one after another on a background thread and relays their progress to
 * the owning service. The listener given to each task publishes progress and reports whether the
 * service is still running, and doInBackground also checks that flag before each task. Completion
 * and cancellation both show the finished notification and clean up the service.
 */
package com.cydalor.qvmerger.merger;

import android.os.AsyncTask;

import java.util.Iterator;
import java.util.List;

final class MergeAsyncTask extends AsyncTask
{
	final MergerService service;
	private MergeListener listener = new MergeProgressListener(this);

	MergeAsyncTask(MergerService service)
	{
		this.service = service;
	}

	/**
	 * Called by the listener on the worker thread; publishProgress delivers the task to
	 * onProgressUpdate on the main thread.
	 */
	final void reportProgress(MergeTask mergeTask)
	{
		publishProgress(mergeTask);
	}

	protected final Object doInBackground(Object[] params)
	{
		this.service.showRunningNotification();
		List tasks = this.service.app.mergeTasks;
		if (tasks != null)
		{
			Iterator iterator = tasks.iterator();
			while (iterator.hasNext())
			{
				// Once the service stops running, this returns false and the remaining tasks are
				// not started.
				if (!this.service.running)
					return false;
				MergeTask task = (MergeTask)iterator.next();
				// Tasks already merged are skipped; setListener runs each merge to completion
				// before the loop moves on.
				if (MergeState.MERGERED != task.getState())
					task.setListener(this.listener);
			}
		}
		return true;
	}

	protected final void onCancelled()
	{
		super.onCancelled();
		this.service.sendUpdateBroadcast();
		this.service.showFinishedNotification();
		this.service.cleanUp();
	}

	protected final void onPostExecute(Object result)
	{
		this.service.showFinishedNotification();
		this.service.stopSelf();
		this.service.cleanUp();
	}

	protected final void onProgressUpdate(Object[] params)
	{
		this.service.sendUpdateBroadcast();
	}
}
