/*
 * Base wrapper around a PopupWindow. A subclass supplies a view through setContentView, then calls
 * showPopup to set size, background and touch behaviour. Touches outside the window are routed to
 * OutsideTouchListener, which dismisses it.
 */
package com.cydalor.qvmerger.radar;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopup  {
	protected WindowManager windowManager;
	protected Context context;
	protected PopupWindow popupWindow;
	protected View contentView;
	protected Drawable background = null;
	
	public BasePopup(Context context) {
		this.context = context;
		popupWindow = new PopupWindow(this.context);
		popupWindow.setTouchInterceptor(new OutsideTouchListener(this));
		// Kept for subclasses; nothing in this class reads it.
		windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
	}
	
	/**
	 * Configures the window but does not place it on screen; the caller must still show it. Throws
	 * if setContentView has not been called first.
	 */
	protected final void showPopup() {
	    if (contentView == null) {
	        throw new IllegalStateException("setContentView was not called with a view to display.");
	    }
	    
	    if (background == null) {
	    	// An empty drawable is used when no background was set, so the window always has one.
	    	popupWindow.setBackgroundDrawable(new BitmapDrawable());
	    }
	    else {
	    	popupWindow.setBackgroundDrawable(background);
	    }
	    
	    popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
	    popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
	    popupWindow.setTouchable(true);
	    popupWindow.setFocusable(true);
	    // Outside-touchable is what lets ACTION_OUTSIDE reach the touch interceptor set in the
	    // constructor.
	    popupWindow.setOutsideTouchable(true);
	    popupWindow.setContentView(contentView);
	}
	
	public final void setContentView(View view) {
		contentView = view;
		popupWindow.setContentView(view);
	}
	
	public final void dismissPopup() {
		popupWindow.dismiss();
	}

	/**
	 * Empty hook for subclasses to override.
	 */
	protected void onDismiss() {

	}
}
