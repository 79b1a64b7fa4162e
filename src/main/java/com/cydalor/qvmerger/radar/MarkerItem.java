/*
 * Plain holder for a marker's position, title, icon, view and click and focus flags, filled in by
 * package code.
 */
package com.cydalor.qvmerger.radar;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class MarkerItem {
	int index;
	
	String title;
	Drawable icon;
	
	View view;
	
	boolean clickable;
	boolean focusable;
	
	/**
	 * An index of -1 marks an item with no assigned position.
	 */
	MarkerItem() { index = -1; title = null; icon = null; }
}
