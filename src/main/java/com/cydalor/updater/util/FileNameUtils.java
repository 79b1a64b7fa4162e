package com.cydalor.updater.util;

public final class FileNameUtils {

	private FileNameUtils() {
	}

	/**
	 * Trims the name and replaces the characters a file name may not hold (\ / : * ? " < > |
	 * and control characters) with '_'.
	 */
	public static String toFileName(String name) {
		return name.trim().replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
	}
}
