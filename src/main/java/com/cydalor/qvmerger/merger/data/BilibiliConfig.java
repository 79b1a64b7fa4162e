package com.cydalor.qvmerger.merger.data;

import java.util.Map;

/**
 * Gson model of a bilibili cache entry.json: the title, the subdirectory that holds the segments
 * (type_tag), page_data (with "part", the part's name) and the total size in bytes.
 */
public final class BilibiliConfig {
	public String title;
	public String type_tag;
	public Map<String, String> page_data;
	public long total_bytes;
}
