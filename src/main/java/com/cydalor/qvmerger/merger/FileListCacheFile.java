/*
 * Merges a caller-supplied list of segment files into one .mp4 in outputName, reporting MERGERING
 * and then MERGERED or NOT_MERGER to the listener. setFiles must be called before setListener,
 * since the merge reads the list's size.
 */
package com.cydalor.qvmerger.merger;

import com.cydalor.qvmerger.MainActivity;
import com.cydalor.qvmerger.tools.AppUtils;
import com.cydalor.updater.util.FileNameUtils;

import java.io.File;
import java.util.List;

/**
 * 文件列表的合并
 * 
 */
public final class FileListCacheFile extends CacheFileMerger {

	public FileListCacheFile(MainActivity ctx) {
		super(ctx);
	}

	/**
	 * Segments in merge order; stays null until setFiles, and setListener reads its size before
	 * entering any try block.
	 */
	private List<File> files = null;

	@Override
	public final boolean isMergeable() {
		return true;
	}

	@Override
	public final void prepare() {
		File segDir = new File(label);
		if (segDir.exists()) {
			AppUtils.deleteRecursively(segDir);
			segDir.delete();
		}
	}

	@Override
	public final void setListener(MergeListener callback) {
		state = MergeState.MERGERING;
		callback.shouldContinue(this);
		List<File> segFiles = this.files;
		if (path == null || label == null || outputName == null || segFiles.size() <= 0) {
			state = MergeState.NOT_MERGER;
			callback.shouldContinue(this);
			return;
		}
		try {
			path = FileNameUtils.toFileName(path).replace(" ", "");
			path = path + ".mp4";
			File saveFile = new File(outputName, path);
			mergeFiles(saveFile, segFiles, callback);
			if (state != MergeState.NOT_MERGER) // 合并失败或被停止时不改写为已合并
				state = MergeState.MERGERED;
			callback.shouldContinue(this);
		} catch (Exception e) {
			state = MergeState.NOT_MERGER;
			callback.shouldContinue(this);
		}
	}

	public final void setFiles(List<File> list) {
		files = list;
	}
}
