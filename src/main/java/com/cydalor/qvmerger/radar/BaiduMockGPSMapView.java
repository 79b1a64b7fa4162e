/*
 * Map view with double-tap zoom: a touch-down within 250 ms of the previous one zooms in around
 * the tapped point. Every touch is still passed on to the base map's own interception.
 */
package com.cydalor.qvmerger.radar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baidu.mapapi.map.MapView;

public class BaiduMockGPSMapView extends MapView {
	/**
	 * A value of -1 means no first tap is pending; the current clock is always far more than 250
	 * ms past it, so the next tap only records its time.
	 */
	private long lastTapTime = -1;
	
	public BaiduMockGPSMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// two taps within 250 ms zoom in at the tapped point
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			long t = System.currentTimeMillis();
			if (t - lastTapTime < 250) {
				getController().zoomInFixing((int)ev.getX(), (int)ev.getY());
				// The pair is cleared after a zoom, so a third quick tap starts a new pair instead
				// of zooming again.
				lastTapTime = -1;
			}
			else {
				lastTapTime = t;
			}
		}
		
	    return super.onInterceptTouchEvent(ev);
	}
}
