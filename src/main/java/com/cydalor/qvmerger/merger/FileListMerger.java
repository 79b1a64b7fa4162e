/*
 * Merges a caller-supplied file list, in the order given, into an .mp4 named from path under
 * outputName. setFiles must be called before setListener, which runs the merge and reports
 * MERGERING and then a final state to the listener.
 */
package com.cydalor.qvmerger.merger;

import com.cydalor.qvmerger.MainActivity;
import com.cydalor.updater.util.FileNameUtils;

import java.io.File;
import java.util.List;

/**
 * 合并指定文件列表的工具类
 * 
 */
public final class FileListMerger extends CacheFileMerger {

	public FileListMerger(MainActivity activity) {
		super(activity);
	}

	@Override
	public final void setListener(MergeListener listener) {
		state = MergeState.MERGERING;
		listener.shouldContinue(this);
		List<File> sourceFiles = files;
		// Unlike BiliCacheMerger, this check needs no label and rejects a null file list.
		if (path == null || outputName == null || sourceFiles == null || sourceFiles.size() <= 0) {
			state = MergeState.NOT_MERGER;
			listener.shouldContinue(this);
			return;
		}

		// The path field is overwritten with the sanitized, space-free name plus ".mp4".
		path = FileNameUtils.toFileName(path).replace(" ", "") + ".mp4";
		mergeFiles(new File(outputName, path), sourceFiles, listener);
		if (state != MergeState.NOT_MERGER) // 合并失败或被停止时不改写为已合并
			state = MergeState.MERGERED;
		listener.shouldContinue(this);
	}

	public final void setFiles(List<File> files) {
		this.files = files;
	}

	private List<File> files = null;
}
