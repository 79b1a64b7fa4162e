// Stand-in for the Baidu map SDK's Projection: a linear mapping between view pixels and degrees
// around the map's center; the world is 256 pixels wide at zoom level 0.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Projection {
	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	/** Millionths of a degree per pixel. */
	private double scale() {
		return 360E6 / (256 << mapView.zoom);
	}

	public GeoPoint fromPixels(int x, int y) {
		double s = scale();
		return new GeoPoint((int) Math.round(mapView.center.getLatitudeE6() - (y - mapView.getHeight() / 2) * s),
				(int) Math.round(mapView.center.getLongitudeE6() + (x - mapView.getWidth() / 2) * s));
	}

	public Point toPixels(GeoPoint p, Point out) {
		double s = scale();
		out.x = mapView.getWidth() / 2 + (int) Math.round((p.getLongitudeE6() - mapView.center.getLongitudeE6()) / s);
		out.y = mapView.getHeight() / 2 - (int) Math.round((p.getLatitudeE6() - mapView.center.getLatitudeE6()) / s);
		return out;
	}
}
