/*
 * Fetches directions between two path points from Google Maps on a background thread, cuts the
 * encoded polyline out of the reply and decodes it into points. The decoded points go, with the
 * end item, to a PathUpdateTask run on the UI thread, so the overlay is changed only there. Any
 * failure is logged and leaves the path as it was, whether from the network or from a reply with
 * no "points:".
 */
package com.cydalor.qvmerger.radar;

import android.util.Log;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

final class DirectionsFetchThread extends Thread {

	final PathOverlay overlay;

	private final PathItem start, end;

	DirectionsFetchThread(final PathOverlay overlay, final PathItem start, final PathItem end) {
		this.overlay = overlay;
		this.start = start;
		this.end = end;
	}

	@Override
	public void run() {
		try {
			GeoPoint startpos, endpos;
			startpos = start.getPoint();
			endpos = end.getPoint();

			StringBuffer urlString = new StringBuffer();
			urlString.append("http://maps.google.com/maps?f=d&hl=en");

			urlString.append("&saddr=");// 从哪里出发

			// Coordinates are held in microdegrees, so dividing by 1E6 gives decimal degrees:
			// 39915000 becomes 39.915.
			urlString.append(startpos.getLatitudeE6() / 1E6).append(",").append(startpos.getLongitudeE6() / 1E6);

			urlString.append("&daddr=");// 设置终点

			urlString.append(endpos.getLatitudeE6() / 1E6).append(",").append(endpos.getLongitudeE6() / 1E6);
			urlString.append("&ie=UTF8&0&om=0&output=dragdir");
			Log.i("URLString", urlString.toString());

			URL url = new URL(urlString.toString());
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestProperty("Host", "maps.google.com");
			connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/28.0.1500.72 Safari/537.36");
			connection.setDoInput(true);
			connection.setDoOutput(false);// 有输出时平台会把GET改成POST
			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String response = "", output;
			while ((output = in.readLine()) != null)
				response += output;

			in.close();
			// extract the encoded polyline that follows "points:" in the response
			String first[] = response.split("points:");
			// The polyline ends at the next comma. Quotes are stripped and doubled backslashes
			// become single ones, so the decoder gets the raw encoding.
			first = first[1].split(",");
			String tLine = first[0].replace("\"", "").replace("\\\\", "\\");
			ArrayList<GeoPoint> result = MapUtils.decodePolyline(tLine);
			overlay.activity.runOnUiThread(new PathUpdateTask(this, end, result));
		} catch (Exception e) {
			Log.d("addItem", "获取两点间的其他点发生错误", e);
		}
	}

}
