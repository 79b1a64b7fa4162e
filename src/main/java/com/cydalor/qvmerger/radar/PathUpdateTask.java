package com.cydalor.qvmerger.radar;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

final class PathUpdateTask implements Runnable {

	final DirectionsFetchThread owner;
	private final PathItem point;
	private final ArrayList points;

	PathUpdateTask(final DirectionsFetchThread owner, final PathItem point, final ArrayList points) {
		this.owner = owner;
		this.point = point;
		this.points = points;
	}

	@Override
	public void run() {
		// The end point is removed and re-added so it stays last, after the fetched route points.
		owner.overlay.items.remove(point);
		owner.overlay.selected.remove(point);
		for (GeoPoint p : (ArrayList<GeoPoint>) points) {
			// Route points go into items directly, unconnected, so they start no further fetches.
			owner.overlay.items.add(new PathItem(p, false));
		}
		owner.overlay.items.add(point);
		owner.overlay.selected.add(point);
		owner.overlay.activity.mapView.refresh();
	}
}
