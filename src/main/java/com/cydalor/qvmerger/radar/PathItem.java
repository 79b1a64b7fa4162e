/*
 * Overlay item for one path point; connected items get a route fetched to them, and filled-in
 * route points are false.
 */
package com.cydalor.qvmerger.radar;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

final class PathItem extends OverlayItem {

	public boolean connected;

	public PathItem(GeoPoint p, boolean connected) {
		super(p, null, null);
		this.connected = connected;
	}

}
