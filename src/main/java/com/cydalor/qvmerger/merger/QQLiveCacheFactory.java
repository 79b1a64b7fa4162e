/*
 * Builds one QQLiveMergeTask per video folder found two levels below files/videos under the given
 * path. Each task's part list holds one entry, vfs.db inside its folder. Returns null when the
 * videos folder is missing or has no group folders, and an empty list when the groups hold no
 * video folders.
 */
package com.cydalor.qvmerger.merger;

import com.cydalor.qvmerger.MainActivity;
import com.cydalor.qvmerger.tools.StorageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class QQLiveCacheFactory implements CacheFactory
{
	/**
	 * Returns the app folder under the storage cache directory only when it exists as a directory,
	 * otherwise null.
	 */
	public final String getCacheDirectory()
	{
		File cacheDir = StorageHelper.getCacheDir();
		if (cacheDir == null)
			return null;
		File appDir = new File(cacheDir.getAbsolutePath(), "com.tencent.qqlive");
		if (appDir.isDirectory())
			return appDir.getAbsolutePath();
		return null;
	}

	public final boolean isMergeSupported()
	{
		return false;
	}


	public final List<QQLiveMergeTask> findCaches(MainActivity activity, String path, String pathSave)
	{
		List tasks = null;
		File videosDir = new File(path + "/files/videos/");
		if ((!videosDir.exists()) || (!videosDir.isDirectory()))
			return tasks;

		File[] groupDirs = videosDir.listFiles(new QQLiveDirectoryFilter(this));
		if ((groupDirs == null) || (groupDirs.length <= 0))
			return tasks;

		tasks = new ArrayList<QQLiveMergeTask>();
		for (int i = 0; i < groupDirs.length; i++)
		{
			File[] videoDirs = groupDirs[i].listFiles(new QQLiveSubdirectoryFilter(this));
			if ((videoDirs == null) || (videoDirs.length <= 0))
				continue;
			for (int j = 0; j < videoDirs.length; j++)
			{
				QQLiveMergeTask task = new QQLiveMergeTask(activity);
				// Example: group "g1" and video folder "v2" give the name "g1_v2".
				task.setPath(groupDirs[i].getName() + "_" + videoDirs[j].getName());
				// index 1 matches the single part file; this code does not check whether vfs.db
				// exists.
				task.setIndex(1);
				task.resetMergedCount();
				task.setOutputName(pathSave);
				task.setLabel(videoDirs[j].getAbsolutePath());

				List<File> partFiles = new ArrayList<File>();
				partFiles.add(new File(videoDirs[j], "vfs.db"));
				task.setPartFiles(partFiles);
				tasks.add(task);
			}
		}

		return tasks;
	}
}
