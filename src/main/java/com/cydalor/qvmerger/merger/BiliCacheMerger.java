/*
 * Merges one entry's ordered segment list, built by BiliCacheFactory, into an .mp4 under
 * outputName, reporting each state change through listener.shouldContinue. prepare deletes the
 * segment folder held in label.
 */
package com.cydalor.qvmerger.merger;

import android.util.Log;

import com.cydalor.qvmerger.MainActivity;
import com.cydalor.qvmerger.tools.AppUtils;
import com.cydalor.updater.util.FileNameUtils;

import java.io.File;
import java.util.List;

/**
 * 哔哩哔哩缓存
 * 
 */
public final class BiliCacheMerger extends CacheFileMerger {

	public BiliCacheMerger(MainActivity activity) {
		super(activity);
	}

	@Override
	public final boolean isMergeable() {
		return true;
	}

	@Override
	public final void setListener(MergeListener listener) {
		// The listener always sees MERGERING first, then one final state.
		state = MergeState.MERGERING;
		listener.shouldContinue(this);
		List<File> sourceFiles = files;
		if (path == null || label == null || outputName == null || sourceFiles.size() <= 0) {
			state = MergeState.NOT_MERGER;
			listener.shouldContinue(this);
			return;
		}
		try {
			// The path field is replaced by the output file name, which is the
			// FileNameUtils.toFileName result with spaces removed plus ".mp4".
			path = FileNameUtils.toFileName(path).replace(" ", "") + ".mp4";
			mergeFiles(new File(outputName, path), sourceFiles, listener);
			if (state != MergeState.NOT_MERGER) // 合并失败或被停止时不改写为已合并
				state = MergeState.MERGERED;
			listener.shouldContinue(this);
		} catch (Exception e) {
			state = MergeState.NOT_MERGER;
			listener.shouldContinue(this);
		}
	}

	public final void setFiles(List<File> list) {
		files = list;
	}

	@Override
	public final void prepare() {
		// The label must have been set by the factory before prepare runs.
		File file = new File(label);
		try {
			AppUtils.deleteRecursively(file);
			file.delete();
		} catch (Exception e) {
			Log.d("BiliCacheFile", "deleteCacheFiles", e);
		}
	}

	private List<File> files = null;
}
