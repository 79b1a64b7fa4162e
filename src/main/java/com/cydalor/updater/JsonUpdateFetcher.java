/*
 * Fetches a JSON object from a URL over HTTP and copies the recognized fields into a new
 * UpdateInfo, which UpdateChecker then compares with the installed version. Any IOException,
 * including a malformed URL, makes the method return null, and the reader is closed on every path.
 */
package com.cydalor.updater;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class JsonUpdateFetcher implements UpdateFetcher {

	public JsonUpdateFetcher() {

	}

	@Override
	public UpdateInfo fetchUpdateInfo(String url) {
		JsonReader jsonReader = null;

		try {
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(url)
					.openConnection();
			jsonReader = new JsonReader(new InputStreamReader(
					urlConnection.getInputStream()));
			jsonReader.beginObject();
			UpdateInfo updateInfo = new UpdateInfo();
			while (jsonReader.hasNext()) {
				String key = jsonReader.nextName();
				// Key matching ignores case, so "VersionCode" and "versioncode" fill the same
				// field, and a key that appears twice overwrites the earlier value.
				if ("versioncode".equalsIgnoreCase(key)) {
					updateInfo.setVersionCode(jsonReader.nextInt());
				} else if ("versionname".equalsIgnoreCase(key)) {
					updateInfo.setVersionName(jsonReader.nextString());
				} else if ("updatemsg".equalsIgnoreCase(key)) {
					updateInfo.setUpdateMessage(jsonReader.nextString());
				} else if ("downloadurl".equalsIgnoreCase(key)) {
					updateInfo.setDownloadUrl(jsonReader.nextString());
				} else if ("packagename".equalsIgnoreCase(key)) {
					updateInfo.setPackageName(jsonReader.nextString());
				} else {
					// Skipping unknown values keeps the reader on the next name; without it,
					// nextName would meet a value and the loop would fail.
					jsonReader.skipValue();
				}
			}
			jsonReader.endObject();
			return updateInfo;
		} catch (MalformedURLException e) { // 必须先捕获小范围异常，再捕获大范围异常
		} catch (IOException e) {
		} finally {
			if (jsonReader != null) {
				try {
					jsonReader.close();
				} catch (IOException e) {
				}
			}
		}

		// Reached only after a caught exception, so callers must treat null as a failed fetch.
		return null;
	}

}
