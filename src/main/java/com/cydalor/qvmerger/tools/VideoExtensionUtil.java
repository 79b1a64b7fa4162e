/*
 * getExtension returns the tail of a file name from its last dot, dot included, when that tail is
 * at most five characters.
 */
package com.cydalor.qvmerger.tools;

import java.util.regex.Pattern;

public final class VideoExtensionUtil {
	
	private static String TAG = "FileExtUtil";
	
	private static Pattern pattern = Pattern.compile("\\.[0-9a-zA-Z]+");
	
	//定义扩展名 二维存储
	private static String[][] extensionTable = 
			new String[][]{
					{"(realmedia|realvideo|realaudio)", ".rmvb"}//RealMedia
					,{"3gp", ".3gp"}//3GPP
					,{"matroska", ".mkv"}
					,{"wmv", ".wmv"}//ASF
					,{"mp4", ".mp4"}
					,{"flv|f4v", ".flv"}
					,{"msvideo", ".avi"}//Microsoft avi, 
					,{"(mp2p|mp1s|mp2t|m2ts|mpeg|mpv|h26[1-4])", ".mp4"}
					,{"quicktime", ".mov"}
					
			};
	
	/**
	 * 从文件名获取扩展名（含点，不超过5个字符）
	 * */
	public static String getExtension(String fileName) {
		
		if (fileName != null) {
			int pos = fileName.lastIndexOf('.');
			// A name without a dot yields null, and a trailing dot yields ".".
			if (pos != -1) {
				String ext = fileName.substring(pos);
				
				// e.g. "clip.mp4" gives ".mp4", "a.b.mpeg" gives ".mpeg" (5 chars), and
				// "notes.backup" gives null.
				if (ext.length() <= 5) {
					return ext;
				}
				
			}
		}

		return null;
	
		
	}
	
}
