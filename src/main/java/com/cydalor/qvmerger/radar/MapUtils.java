package com.cydalor.qvmerger.radar;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public final class MapUtils {
	private static final double EARTH_RADIUS = 6371000; // m

	/**
	 * Decodes an encoded polyline (values in 1E-5 degrees, each a delta from the previous point)
	 * into points in millionths of a degree.
	 */
	public static ArrayList<GeoPoint> decodePolyline(String encoded) {
		ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
		int[] index = { 0 };
		int lat = 0, lon = 0;
		while (index[0] < encoded.length()) {
			lat += nextValue(encoded, index);
			lon += nextValue(encoded, index);
			points.add(new GeoPoint(lat * 10, lon * 10));
		}
		return points;
	}

	// 5-bit chunks offset by 63, low chunk first, 0x20 set while more follow; the low bit marks a
	// negative value.
	private static int nextValue(String encoded, int[] index) {
		int b, shift = 0, result = 0;
		do {
			b = encoded.charAt(index[0]++) - 63;
			result |= (b & 0x1f) << shift;
			shift += 5;
		} while (b >= 0x20);
		return (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
	}

	/**
	 * Great-circle distance in metres (haversine formula).
	 */
	public static double distance(GeoPoint a, GeoPoint b) {
		double lat1 = Math.toRadians(a.getLatitudeE6() / 1E6), lat2 = Math.toRadians(b.getLatitudeE6() / 1E6);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1E6);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
	}
}
