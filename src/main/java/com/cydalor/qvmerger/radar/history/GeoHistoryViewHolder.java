/*
 * Caches one row's four child views; getView stores it as the row tag so recycled rows skip
 * findViewById.
 */
package com.cydalor.qvmerger.radar.history;

import android.widget.RadioButton;
import android.widget.TextView;

final class GeoHistoryViewHolder {
	final GeoHistoryAdapter adapter;

	public GeoHistoryViewHolder(final GeoHistoryAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * 经纬度位置
	 */
	TextView geoView;
	/**
	 * 标题
	 */
	TextView titleView;
	/**
	 * 创建时间
	 */
	TextView timeView;
	/**
	 * checked变量
	 */
	RadioButton checkBox;
}
