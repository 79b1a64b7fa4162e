// Stand-in for the Baidu map SDK's MyLocationOverlay: it has no location source; once the compass
// is enabled it draws a north mark in the top-left corner.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;

public class MyLocationOverlay extends Overlay {
	private final MapView mapView;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean compass;

	public MyLocationOverlay(MapView mapView) {
		this.mapView = mapView;
		paint.setTextSize(32);
	}

	public void enableCompass() {
		compass = true;
		mapView.refresh();
	}

	@Override
	protected void draw(Canvas canvas, MapView mapView) {
		if (compass) {
			canvas.drawText("↑N", 16, 48, paint);
		}
	}
}
