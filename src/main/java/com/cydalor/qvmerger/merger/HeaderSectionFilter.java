package com.cydalor.qvmerger.merger;

import java.io.File;
import java.io.FilenameFilter;

final class HeaderSectionFilter implements FilenameFilter
{
	HeaderSectionFilter(IqiyiCacheFactory paramIqyiCacheFactory)
	{
		
	}

	/**
	 * Keeps every name except the .mp4header and .section side files.
	 */
	public final boolean accept(File paramFile, String paramString)
	{
		return (!paramString.endsWith(".mp4header")) && (!paramString.endsWith(".section"));
	}
}
