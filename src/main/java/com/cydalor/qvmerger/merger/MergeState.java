/*
 * States a merge task moves through: not merged, merging, merged.
 */
package com.cydalor.qvmerger.merger;

/**
 * 合并状态标记
 *
 */
public enum MergeState {
	
	NOT_MERGER,
	MERGERING,
	MERGERED

}
