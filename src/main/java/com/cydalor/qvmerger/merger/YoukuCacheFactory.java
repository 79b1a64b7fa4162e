/*
 * Reads Youku offline caches: each folder under offlinedata that has an info JSON file becomes an
 * unmerged YoukuCacheFile task. findCaches streams each info object with Gson's JsonReader, taking
 * segment count, total size and a title or show name, then fixes label and output folder.
 * getCacheDirectory returns the youku folder that findCaches expects as cacheDir.
 */
package com.cydalor.qvmerger.merger;

import android.util.Log;

import com.google.gson.stream.JsonReader;
import com.cydalor.qvmerger.MainActivity;
import com.cydalor.qvmerger.tools.AppUtils;
import com.cydalor.qvmerger.tools.StorageHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 优酷
 */
public final class YoukuCacheFactory implements CacheFactory {

	@Override
	public final List<YoukuCacheFile> findCaches(MainActivity activity, String cacheDir, String outputDir) {
		Log.d("com.cydalor.qvmerger.merger.YoukuCacheFactory", "youku的查找缓冲函数");
		List<YoukuCacheFile> tasks = null;

		File youkuDir = new File(cacheDir);
		File cacheDataFile = new File(youkuDir, "offlinedata");
		// No offlinedata directory yields null; an empty one yields an empty list.
		if (!cacheDataFile.exists() || !cacheDataFile.isDirectory())
			return null;

		tasks = new ArrayList<YoukuCacheFile>();
		File[] offlineDirs = cacheDataFile.listFiles();
		if (offlineDirs == null || offlineDirs.length <= 0)
			return tasks;

		for (int i = 0; i < offlineDirs.length; i++) {
			File infoFile = new File(offlineDirs[i], "info");
			// Folders without an info file are skipped.
			if (!infoFile.exists())
				continue;
			YoukuCacheFile task = new YoukuCacheFile(activity);
			String showName = null;
			String videoTitle = null;
			JsonReader jsonReader = null;
			try {
				jsonReader = new JsonReader(new InputStreamReader(new FileInputStream(infoFile)));
				jsonReader.beginObject();
				while (jsonReader.hasNext()) {
					String key = jsonReader.nextName();
					// Keys match without case; unknown keys go through skipValue so the reader
					// stays aligned on the next name.
					if ("segcount".equalsIgnoreCase(key)) {
						task.setIndex(jsonReader.nextInt());

						continue;
					} else if ("savepath".equalsIgnoreCase(key)) {
						task.setLabel(jsonReader.nextString());

						continue;
					} else if ("showname".equalsIgnoreCase(key)) {
						showName = jsonReader.nextString();

						continue;
					} else if ("size".equalsIgnoreCase(key)) {
						task.setTotalSize(jsonReader.nextLong());

						continue;
					} else if ("title".equalsIgnoreCase(key)) {
						videoTitle = jsonReader.nextString();

						continue;
					} else
						jsonReader.skipValue();
				}
				jsonReader.endObject();
				// The title wins over the show name, and with neither a timestamp name is used;
				// spaces are then stripped, e.g. "My Show" becomes "MyShow.flv".
				if (videoTitle != null && !"".equals(videoTitle.trim())) {
					task.setPath(videoTitle + ".flv");
				} else if (showName != null && !"".equals(showName.trim())) {
					task.setPath(showName + ".flv");
				} else
					task.setPath("youku_" + System.currentTimeMillis() + ".flv");

				task.setPath(task.getPath().replace(" ", ""));
				task.resetMergedCount();
				task.setState(MergeState.NOT_MERGER);
				task.setChecked(false);
				task.setOutputName(outputDir);
				// Replaces any savepath read above, so the label is always the offline folder
				// itself, which YoukuCacheFile searches for its playlist.
				task.setLabel(offlineDirs[i].getAbsolutePath());
				tasks.add(task);
			} catch (FileNotFoundException e) {
				Log.d("com.cydalor.qvmerger.merger.YoukuCacheFactory", "FileNotFoundException", e);
				continue;
			} catch (IOException e) {
				Log.d("com.cydalor.qvmerger.merger.YoukuCacheFactory", "IOException", e);
			} finally {
				if (jsonReader != null)
					try {
						jsonReader.close();
					} catch (IOException e) {
						Log.d("com.cydalor.qvmerger.merger.YoukuCacheFactory", "IOException", e);
					}
			}
		}

		return tasks;
	}

	@Override
	public final boolean isMergeSupported() {
		return false;
	}

	@Override
	public final String getCacheDirectory() {
		// Returns the parent of the first youku/offlinedata directory found, since findCaches
		// appends offlinedata itself; the SD card fallback is returned unchecked.
		String cacheDir = null;
		String[] paths = StorageHelper.listStoragePaths();
		if (paths != null) {
			for (int i = 0; i < paths.length; i++) {
				cacheDir = paths[i];
				File file = new File(cacheDir + "/youku/offlinedata");
				if (file.isDirectory())
					return file.getParent();
			}
		}

		String rootPath = AppUtils.getSdCardPath();
		if (rootPath == null || "".equals(rootPath.trim()))
			return null;
		else
			return rootPath + "/youku";
	}

}
