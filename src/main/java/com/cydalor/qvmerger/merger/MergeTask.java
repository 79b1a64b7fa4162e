/*
 * The contract a merge job offers to the service and listeners: selection flag, size, path, state,
 * progress count, cancel and prepare, and it is Serializable.
 */
package com.cydalor.qvmerger.merger;

import java.io.Serializable;

/**
 * 
 * MergeTask 定义合并任务
 *
 */
public interface MergeTask extends Serializable {
	
	public void setListener(MergeListener l);
	
	public void setChecked(boolean checked);

	public long getTotalSize();

	public String getPath();

	public MergeState getState();

	public boolean isChecked();

	public int getIndex();

	public int getMergedCount();

	public void cancel();

	public boolean isMergeable();

	public void prepare();
}
