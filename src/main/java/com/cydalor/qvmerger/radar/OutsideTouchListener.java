/*
 * Touch interceptor for BasePopup that dismisses the owner's popup when a touch lands outside it.
 */
package com.cydalor.qvmerger.radar;

import android.view.MotionEvent;
import android.view.View;

final class OutsideTouchListener implements View.OnTouchListener {
	
	final BasePopup owner;
	
	OutsideTouchListener(BasePopup owner) {
		this.owner = owner;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// ACTION_OUTSIDE arrives only because BasePopup makes the window outside-touchable.
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			owner.popupWindow.dismiss();
			return true;
		}
	    // Returning false leaves all other touches to the popup's normal handling.
	    return false;
	}

}
