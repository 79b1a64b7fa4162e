/*
 * Callbacks for a drag: start when a child is grabbed, end with the drop point and the grab offset
 * inside the dragged view.
 */
package com.cydalor.qvmerger.radar;

import android.view.View;

public interface DragListener {
	public void onDragStart();
	public void onDragEnd(View draggedView, float x, float y, float touchOffsetX, float touchOffsetY);
}
