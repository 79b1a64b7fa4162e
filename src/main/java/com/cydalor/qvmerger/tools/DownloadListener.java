/*
 * Marker interface with no methods, held by the fetcher for download-state notifications.
 */
package com.cydalor.qvmerger.tools;

public interface DownloadListener {

}
