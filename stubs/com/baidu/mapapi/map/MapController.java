// Stand-in for the Baidu map SDK's MapController.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/** Zooms in one level (up to 19), keeping the point under pixel (x, y) in place. */
	public void zoomInFixing(int x, int y) {
		GeoPoint before = mapView.getProjection().fromPixels(x, y);
		mapView.zoom = Math.min(mapView.zoom + 1, 19);
		GeoPoint after = mapView.getProjection().fromPixels(x, y);
		GeoPoint c = mapView.center;
		mapView.center = new GeoPoint(c.getLatitudeE6() + before.getLatitudeE6() - after.getLatitudeE6(),
				c.getLongitudeE6() + before.getLongitudeE6() - after.getLongitudeE6());
		mapView.refresh();
	}
}
