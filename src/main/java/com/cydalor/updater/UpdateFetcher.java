package com.cydalor.updater;

public interface UpdateFetcher {
	/**
	 * Reads the update description at url; null when it cannot be read.
	 */
	UpdateInfo fetchUpdateInfo(String url);
}
