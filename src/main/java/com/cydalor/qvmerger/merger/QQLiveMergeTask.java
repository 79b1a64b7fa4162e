/*
 * Merges the part files a factory assigned through setPartFiles into one .mp4 under outputName and
 * reports each state change to the listener. It checks the part list rather than index, and any
 * exception during merging sets the state back to NOT_MERGER. prepare deletes the cache folder and
 * logs any failure.
 */
package com.cydalor.qvmerger.merger;

import android.util.Log;

import com.cydalor.qvmerger.MainActivity;
import com.cydalor.qvmerger.tools.AppUtils;
import com.cydalor.updater.util.FileNameUtils;

import java.io.File;
import java.util.List;

public final class QQLiveMergeTask extends CacheFileMerger
{
	private List<File> partFiles = null;

	public QQLiveMergeTask(MainActivity activity)
	{
		super(activity);
	}

	public final void setListener(MergeListener listener)
	{
		this.state = MergeState.MERGERING;
		listener.shouldContinue(this);
		// setPartFiles must be called before this; the size check reads the list directly.
		if ((this.path == null) || (this.label == null) || (this.outputName == null) || (partFiles.size() <= 0))
		{
			this.state = MergeState.NOT_MERGER;
			listener.shouldContinue(this);
			return;
		}
		try
		{
			// path becomes the sanitized output file name, spaces removed, plus .mp4.
			this.path = (FileNameUtils.toFileName(this.path).replace(" ", "") + ".mp4");
			mergeFiles(new File(this.outputName, this.path), partFiles, listener);
			if (this.state != MergeState.NOT_MERGER) // 合并失败或被停止时不改写为已合并
				this.state = MergeState.MERGERED;
			listener.shouldContinue(this);
			return;
		}
		catch (Exception e)
		{
			this.state = MergeState.NOT_MERGER;
			listener.shouldContinue(this);
		}
	}

	public final void setPartFiles(List<File> partFiles)
	{
		this.partFiles = partFiles;
	}

	public final boolean isMergeable()
	{
		return true;
	}

	public final void prepare()
	{
		File dir = new File(this.label);
		try
		{
			AppUtils.deleteRecursively(dir);
			dir.delete();
		}
		catch (Exception e)
		{
			Log.d("QQLiveCacheFile", "deleteCacheFiles", e);
		}
	}
}
