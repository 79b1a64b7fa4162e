/*
 * Serializable holder for one update description, filled field by field by JsonUpdateFetcher.
 */
package com.cydalor.updater;

import java.io.Serializable;

public final class UpdateInfo implements Serializable {
	/**
	 * Stays 0 when the JSON has no version code. Since 0 is not greater than the 0 returned for a
	 * missing local package, such a result offers no update in that case.
	 */
	private int versionCode = 0;
	private String versionName = null;
	private String downloadUrl;
	private String updateMessage = null;
	private String packageName = null;

	public UpdateInfo() {

	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setPackageName(String pkgName) {
		this.packageName = pkgName;
	}

	public String getUpdateMessage() {
		return updateMessage;
	}

	public void setDownloadUrl(String downloadPath) {
		this.downloadUrl = downloadPath;
	}

	public void setUpdateMessage(String updateMessage) {
		this.updateMessage = updateMessage;
	}

}
