package com.cydalor.qvmerger.radar;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

final class PathUpdateTask implements Runnable {

	final DirectionsFetchThread owner;
	private final PathItem point;
	private final ArrayList<GeoPoint> points;

	PathUpdateTask(final DirectionsFetchThread owner, final PathItem point, final ArrayList<GeoPoint> points) {
		this.owner = owner;
		this.point = point;
		this.points = points;
	}

	@Override
	public void run() {
		// The fetched route points go just before the end point, which keeps its place even when
		// later points were added meanwhile. A path cleared meanwhile takes no route points.
		int at = owner.overlay.items.indexOf(point);
		if (at < 0) {
			return;
		}
		for (GeoPoint p : points) {
			// Route points go into items directly, unconnected, so they start no further fetches.
			owner.overlay.items.add(at++, new PathItem(p, false));
		}
		owner.overlay.activity.mapView.refresh();
	}
}
