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
	 * Hands the task to onProgressUpdate, which runs on the UI thread.
	 */
	final void reportProgress(MergeTask mergeTask)
	{
		publishProgress(new MergeTask[] {mergeTask});
	}

	/**
	 * Merges every task not yet MERGERED, in list order. Returns false as soon as the service's
	 * running flag is cleared.
	 */
	protected final Object doInBackground(Object[] paramArrayOfObject)
	{
		this.service.showRunningNotification();
		List localList = this.service.app.mergeTasks;
		if (localList != null)
		{
			Iterator localIterator = localList.iterator();
			while (localIterator.hasNext())
			{
				if (!this.service.running)
					return Boolean.valueOf(false);
				MergeTask localCacheFile = (MergeTask)localIterator.next();
				if (MergeState.MERGERED != localCacheFile.getState())
					localCacheFile.setListener(this.listener);
			}
		}
		return Boolean.valueOf(true);
	}

	protected final void onCancelled()
	{
		super.onCancelled();
		this.service.sendUpdateBroadcast();
		this.service.showFinishedNotification();
		this.service.cleanUp();
	}

	/**
	 * On normal completion the service is told it finished and is stopped before cleanup.
	 */
	protected final void onPostExecute(Object paramObject)
	{
		this.service.showFinishedNotification();
		this.service.stopSelf();
		this.service.cleanUp();
	}

	protected final void onProgressUpdate(Object[] paramArrayOfObject)
	{
		this.service.sendUpdateBroadcast();
	}
}
