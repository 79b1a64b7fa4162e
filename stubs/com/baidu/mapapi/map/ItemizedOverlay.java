// Stand-in for the Baidu map SDK's ItemizedOverlay: draws the marker with its bottom centre on each
// item's point.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {
	private final Drawable marker;
	private final List<T> items = new ArrayList<T>();
	private final Point point = new Point();

	public ItemizedOverlay(Drawable marker, MapView mapView) {
		this.marker = marker;
		int w = marker.getIntrinsicWidth(), h = marker.getIntrinsicHeight();
		marker.setBounds(-w / 2, -h, w - w / 2, 0);
	}

	public void addItem(T item) {
		items.add(item);
	}

	public void removeAll() {
		items.clear();
	}

	@Override
	protected void draw(Canvas canvas, MapView mapView) {
		for (T item : items) {
			mapView.getProjection().toPixels(item.getPoint(), point);
			canvas.save();
			canvas.translate(point.x, point.y);
			marker.draw(canvas);
			canvas.restore();
		}
	}
}
