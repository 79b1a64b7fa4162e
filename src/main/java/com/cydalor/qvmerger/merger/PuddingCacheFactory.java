/*
 * Finds cached videos under an app data folder and turns each subfolder into a PuddingMergeTask.
 * findCaches reads each subfolder's video_info.json with Gson's streaming JsonReader, taking the
 * title, source, episode number, total size and section count, then sets the task's folders and
 * resets its state. A folder whose JSON is missing or unreadable is logged and gets no task.
 * Returns null when the path is not a directory, and an empty list when it holds no subfolders.
 */
package com.cydalor.qvmerger.merger;

import android.util.Log;

import com.google.gson.stream.JsonReader;
import com.cydalor.qvmerger.MainActivity;
import com.cydalor.qvmerger.tools.StorageHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class PuddingCacheFactory implements CacheFactory {

	@Override
	public boolean isMergeSupported() {
		return false;
	}

	@Override
	public String getCacheDirectory() {
		File cacheDir = StorageHelper.getCacheDir();

		String result = null;
		if (cacheDir != null) {
			// Returns null when StorageHelper.getCacheDir gives null; the folder itself is not
			// checked for existence.
			result = cacheDir.getAbsolutePath() + "/in.huohua.Yuki/files/PuddingAnime/";
		}
		return result;
	}

	@Override
	public List<PuddingMergeTask> findCaches(MainActivity activity, String path,
			String pathSave) {

		Log.d("PuddingCacheFactory", "布丁的查找缓冲函数");
		List<PuddingMergeTask> tasks = null;
		File puddingDir = new File(path);

		if (puddingDir.exists() && puddingDir.isDirectory()) {

			tasks = new ArrayList<PuddingMergeTask>();
		
			File[] folder = puddingDir.listFiles(new PuddingDirectoryFilter(this));
			if (folder != null && folder.length > 0) {
				for (int i = 0; i < folder.length; i++) {
	
					PuddingMergeTask task = new PuddingMergeTask(activity);
					File infoFile = new File(folder[i], "video_info.json");
					JsonReader reader = null;
					try {
						reader = new JsonReader(new InputStreamReader(
								new FileInputStream(infoFile)));
						reader.beginObject();

						String animeName = null;
						String sourceDescription = null;
						int epNumber = 0;
						long totalSize = 0;
						// mask records which keys were seen: 1, 16, 256, 4096 and 65536 mark
						// animeName, epNumber, sourceDescription, totalSize and sectionCount.
						int mask = 0;
						// Reads the keys of the top-level object in any order; unknown keys go
						// through skipValue so their nested values don't upset the reader.
						do {
							if (!reader.hasNext()
									|| (mask & 31) == 31) {
								break;
								  
							}
							
							String name = reader.nextName();
							if (!"animeName".equals(name)) {
								if ("epNumber".equals(name)) {
									epNumber = reader.nextInt();
									mask = mask | 16;

								} else if ("sourceDescription"
										.equals(name)) {

									sourceDescription = reader.nextString();
									mask = mask | 256;
								} else if ("totalSize".equals(name)) {
									totalSize = reader.nextLong();
									task.setTotalSize(totalSize);
									mask = mask | 4096;

								} else if ("sectionCount".equals(name)) {

									// sectionCount becomes the task's index, which setListener
									// requires to be positive.
									int index = reader.nextInt();

									task.setIndex(index);
									mask = mask | 65536;

								} else {
									reader.skipValue();
								}
							} else {
								animeName = reader.nextString();
								mask = mask | 1;
							}

						} while (true);

						// Example: animeName "A", source "B" and episode 3 give "A-[B]-3"; a
						// missing key shows up as "null" or 0.
						task.setPath(String.format("%s-[%s]-%d", animeName, sourceDescription, epNumber));

						// label is the cache folder itself, which prepare later deletes.
						task.setLabel(folder[i].getAbsolutePath());
						task.resetMergedCount();
						task.setState(MergeState.NOT_MERGER);
						task.setChecked(false);
						task.setOutputName(pathSave);

						tasks.add(task);
					} catch (FileNotFoundException e) {
						Log.d("PuddingCacheFactory", String.format("%s", e.getMessage()));
						if (reader != null)
							try {
								reader.close();
							} catch (IOException closeError) {
							}
					} catch (IOException e) {
						Log.d("PuddingCacheFactory", String.format("%s", e.getMessage()));
						if (reader != null)
							try {
								reader.close();
							} catch (IOException closeError) {
							}
					} finally {
						if (reader != null)
							try {
								reader.close();
							} catch (IOException closeError) {
							}
					}
				}
			}

		}

		return tasks;

	}

}
