/*
 * Filename filter that accepts every name except those ending in .mp4header or .section; the
 * factory argument is ignored.
 */
package com.cydalor.qvmerger.merger;

import java.io.File;
import java.io.FilenameFilter;

final class HeaderSectionFilter implements FilenameFilter
{
	HeaderSectionFilter(IqiyiCacheFactory factory)
	{
		
	}

	public final boolean accept(File dir, String name)
	{
		return (!name.endsWith(".mp4header")) && (!name.endsWith(".section"));
	}
}
