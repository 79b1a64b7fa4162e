/*
 * Holds the path as map items. items is the full ordered path, including route points that
 * PathUpdateTask inserts later, while selected keeps only the connected items.
 */
package com.cydalor.qvmerger.radar;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.cydalor.qvmerger.R;

import java.util.ArrayList;
import java.util.List;

public final class PathOverlay extends ItemizedOverlay<PathItem> {

	final BaiduMockGPSPathActivity activity;
	List<PathItem> items = new ArrayList<PathItem>();
	List<PathItem> selected = new ArrayList<PathItem>();

	public PathOverlay(BaiduMockGPSPathActivity activity) {
		super(activity.getResources().getDrawable(R.drawable.mappin), activity.mapView);
		this.activity = activity;
	}

	public void addPoint(PathItem p, boolean noThread) {
		super.addItem(p);
		// A connected item added after another one starts a fetch from whatever item is last,
		// which may be an inserted route point; noThread skips the fetch.
		if (items.size() > 0 && p.connected) {
			if (!noThread) {
				new DirectionsFetchThread(this, items.get(items.size() - 1), p).start();
			}
		}
		items.add(p);
		if (p.connected) {
			selected.add(p);
			activity.mapView.refresh();
		}
	}

	public void clear() {
		removeAll();
		items.clear();
		selected.clear();
		activity.mapView.refresh();
	}

	/**
	 * Returns every item in path order, including inserted route points, which are never added as
	 * drawn pins.
	 */
	public List<GeoPoint> getPoints() {
		ArrayList<GeoPoint> list = new ArrayList<GeoPoint>();
		for (PathItem pi : items) {
			list.add(pi.getPoint());
		}
		return list;
	}

}
