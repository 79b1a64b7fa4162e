package com.cydalor.qvmerger.radar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.cydalor.qvmerger.BaseActivity;
import com.cydalor.qvmerger.R;
import com.cydalor.qvmerger.radar.history.GeoHistoryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The pin dragged onto the map adds a path point; start hands the path to BaiduMockGPSPathService.
 * The controls and status hide after 12 seconds unless a drag starts first.
 */
public class BaiduMockGPSPathActivity extends BaseActivity implements View.OnClickListener, DragListener {
	BaiduMockGPSMapView mapView;
	MyLocationOverlay locationOverlay;
	View controlsView;
	TextView statusView;
	HideViewsThread hideViewsThread;
	private PathOverlay pathOverlay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mockgpspath_layout);
		mapView = (BaiduMockGPSMapView) findViewById(R.id.mockgpspath_mapView);
		controlsView = findViewById(R.id.mockgpspath_controls);
		statusView = (TextView) findViewById(R.id.mockgpspath_status);
		pathOverlay = new PathOverlay(this);
		locationOverlay = new MyLocationOverlay(mapView);
		mapView.getOverlays().add(pathOverlay);
		mapView.getOverlays().add(locationOverlay);
		DraggableLayout layout = (DraggableLayout) findViewById(R.id.mockgpspath_layout);
		layout.addDraggableView(findViewById(R.id.mockgpspath_pin));
		layout.setDragListener(this);
		findViewById(R.id.mockgpspath_start).setOnClickListener(this);
		findViewById(R.id.mockgpspath_stop).setOnClickListener(this);
		findViewById(R.id.mockgpspath_clear).setOnClickListener(this);
		findViewById(R.id.mockgpspath_history).setOnClickListener(this);
		new CompassEnableThread(this).start();
		hideViewsThread = new HideViewsThread(this);
		hideViewsThread.start();
	}

	final void hideView(View view) {
		view.setVisibility(View.GONE);
	}

	@Override
	public void onDragStart() {
		// The path is being edited: cancel the pending hide and show the controls again.
		hideViewsThread = null;
		controlsView.setVisibility(View.VISIBLE);
		statusView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDragEnd(View draggedView, float x, float y, float touchOffsetX, float touchOffsetY) {
		// The pin's tip, the bottom centre of the dropped view, marks the point.
		int tipX = (int) (x - touchOffsetX) + draggedView.getWidth() / 2 - mapView.getLeft();
		int tipY = (int) (y - touchOffsetY) + draggedView.getHeight() - mapView.getTop();
		GeoPoint point = mapView.getProjection().fromPixels(tipX, tipY);
		pathOverlay.addPoint(new PathItem(point, true), false);
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this, BaiduMockGPSPathService.class);
		switch (view.getId()) {
		case R.id.mockgpspath_start: {
			List<GeoPoint> points = pathOverlay.getPoints();
			// GpsUpdateThread needs at least one point.
			if (points.isEmpty()) {
				statusView.setText(R.string.mockgpspath_hint);
				break;
			}
			// One "lat:lon" string in degrees per point, with the item's connected flag beside it.
			ArrayList<String> locations = new ArrayList<String>();
			boolean[] realpoints = new boolean[points.size()];
			for (int i = 0; i < realpoints.length; i++) {
				GeoPoint p = points.get(i);
				locations.add(p.getLatitudeE6() / 1E6 + ":" + p.getLongitudeE6() / 1E6);
				realpoints[i] = pathOverlay.items.get(i).connected;
			}
			intent.putExtra("action", "com.cydalor.mockgpspath.start");
			intent.putStringArrayListExtra("locations", locations);
			intent.putExtra("realpoints", realpoints);
			startService(intent);
			statusView.setText(R.string.mockgpspath_running_);
			break;
		}
		case R.id.mockgpspath_stop:
			intent.putExtra("action", "com.cydalor.mockgpspath.stop");
			startService(intent);
			statusView.setText(R.string.mockgpspath_stopped);
			break;
		case R.id.mockgpspath_clear:
			pathOverlay.clear();
			statusView.setText(R.string.mockgpspath_hint);
			break;
		case R.id.mockgpspath_history:
			// GeoHistoryActivity starts this activity again on back.
			startActivity(new Intent(this, GeoHistoryActivity.class));
			finish();
			break;
		}
	}
}
