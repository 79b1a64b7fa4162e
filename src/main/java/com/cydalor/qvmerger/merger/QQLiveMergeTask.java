package com.cydalor.qvmerger.merger;

import android.util.Log;

import com.cydalor.qvmerger.MainActivity;
import com.cydalor.qvmerger.tools.AppUtils;
import com.cydalor.updater.util.FileNameUtils;

import java.io.File;
import java.util.List;

public final class QQLiveMergeTask extends CacheFileMerger
{
	/**
	 * Stays null until setPartFiles is called, and setListener reads its size.
	 */
	private List<File> partFiles = null;

	public QQLiveMergeTask(MainActivity paramMainActivity)
	{
		super(paramMainActivity);
	}

	public final void setListener(MergeListener paramMediaMergeListener)
	{
		this.state = MergeState.MERGERING;
		paramMediaMergeListener.shouldContinue(this);
		if ((this.path == null) || (this.label == null) || (this.outputName == null) || (partFiles.size() <= 0))
		{
			this.state = MergeState.NOT_MERGER;
			paramMediaMergeListener.shouldContinue(this);
			return;
		}
		// Any exception raised while merging ends the task as NOT_MERGER.
		try
		{
			partFiles.get(0);
			String str = this.path;
			this.path = (FileNameUtils.toFileName(this.path).replace(" ", "") + ".mp4");
			mergeFiles(new File(this.outputName, this.path), partFiles, paramMediaMergeListener);
			if (this.state != MergeState.NOT_MERGER) // 合并失败或被停止时不改写为已合并
				this.state = MergeState.MERGERED;
			paramMediaMergeListener.shouldContinue(this);
			return;
		}
		catch (Exception localException)
		{
			this.state = MergeState.NOT_MERGER;
			paramMediaMergeListener.shouldContinue(this);
		}
	}

	public final void setPartFiles(List<File> paramList)
	{
		this.partFiles = paramList;
	}

	public final boolean isMergeable()
	{
		return true;
	}

	/**
	 * Deletes the cache folder. Failures are logged, not thrown.
	 */
	public final void prepare()
	{
		File localFile = new File(this.label);
		try
		{
			AppUtils.deleteRecursively(localFile);
			localFile.delete();
		}
		catch (Exception localException)
		{
			Log.d("QQLiveCacheFile", "deleteCacheFiles", localException);
		}
	}
}
