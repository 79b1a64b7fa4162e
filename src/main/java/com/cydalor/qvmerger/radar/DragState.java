/*
 * Per-child drag record used by DraggableLayout: the drawing offset, the grab point inside the
 * view and the down position.
 */
package com.cydalor.qvmerger.radar;

import android.view.View;

final class DragState {
	View view;

	float offsetX;
	float offsetY;
	float touchOffsetX;
	float touchOffsetY;
	
	float downX;
	float downY;
}
