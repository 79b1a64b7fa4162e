package com.cydalor.updater.util;

import java.util.Locale;

public final class SizeFormat {
	private static final String[] UNITS = { "KB", "MB", "GB", "TB" };

	private SizeFormat() {
	}

	/**
	 * A byte count as text, e.g. "512 B", "1.5 MB".
	 */
	public static String format(long size) {
		if (size < 1024) {
			return size + " B";
		}
		double value = size / 1024.0;
		int unit = 0;
		while (value >= 1024 && unit < UNITS.length - 1) {
			value /= 1024;
			unit++;
		}
		return String.format(Locale.US, "%.1f %s", value, UNITS[unit]);
	}
}
