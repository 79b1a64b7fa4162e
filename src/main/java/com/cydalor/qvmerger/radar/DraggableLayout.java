/*
 * Relative layout whose registered children can be dragged with a finger. A touch-down on a
 * visible registered child is intercepted, recorded in its DragState and the child is brought to
 * the front. Moves update the offset that getChildStaticTransformation applies as a drawing
 * translation. Any other action ends the drag: the listener gets the drop point, the offset is
 * reset to zero, and the child is drawn at its layout position again unless the listener moves it.
 */
package com.cydalor.qvmerger.radar;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class DraggableLayout extends RelativeLayout {	  
	private ArrayList<DragState> dragChildren;
	private Rect hitRect;
	
	private DragState draggingChild;
	
	private DragListener dragListener;
	
	public DraggableLayout(Context context) {
		super(context);
		
		dragChildren = new ArrayList<DragState>();
		hitRect = new Rect();
		
		draggingChild = null;
		
		dragListener = null;
		
		initLayout();
	}
	
	public DraggableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		dragChildren = new ArrayList<DragState>();
		hitRect = new Rect();
		
		draggingChild = null;
		
		dragListener = null;
		
		initLayout();
	}
	
	public DraggableLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		dragChildren = new ArrayList<DragState>();
		hitRect = new Rect();
		
		draggingChild = null;
		
		dragListener = null;
		
		initLayout();
	}
	
	private void initLayout() {
		// Without this the framework never calls getChildStaticTransformation, and dragged
		// children would not move on screen.
		setStaticTransformationsEnabled(true);
		setChildrenDrawingCacheEnabled(true);
		setChildrenDrawnWithCacheEnabled(true);
	}
	
	public final void addDraggableView(View view) {
		DragState ds = new DragState();
		ds.view = view;
		
		dragChildren.add(ds);
	}
	
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		for (DragState ds: dragChildren) {
			if (child == ds.view) {
				// The offset is stored negated, so it is negated back: a drag from x=100 to x=160
				// stores offsetX=-60 and translates the child by +60.
				t.getMatrix().setTranslate(-ds.offsetX, -ds.offsetY);
	
				return true;
			}
		}
		
	    return super.getChildStaticTransformation(child, t);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			for (DragState ds: dragChildren) {
				if (ds.view.getVisibility() == View.VISIBLE) {
					ds.view.getHitRect(hitRect);
					// Registered children are checked in registration order, not drawing order, so
					// when two overlap the first one added wins.
					if (hitRect.contains((int)ev.getX(), (int)ev.getY())) {
						// Returning true takes the gesture from the children, so this layout's
						// onTouchEvent receives the down and the moves that follow.
						return true;
					}
				}	
			}
		}
		
	    return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if  (ev.getAction() == MotionEvent.ACTION_DOWN) {
			for (DragState ds: dragChildren) {
				if (ds.view.getVisibility() == View.VISIBLE) {
					ds.view.getHitRect(hitRect);
					if (hitRect.contains((int)ev.getX(), (int)ev.getY())) {
						draggingChild = ds;
						draggingChild.offsetX = 0;
						draggingChild.offsetY = 0;
						draggingChild.downX = ev.getX();
						draggingChild.downY = ev.getY();
						// The grab point inside the view: a down at x=130 on a child with left=100
						// gives 30, which the listener can use to place the view under the finger.
						draggingChild.touchOffsetX = ev.getX() - draggingChild.view.getLeft();
						draggingChild.touchOffsetY = ev.getY() - draggingChild.view.getTop();
						
						draggingChild.view.bringToFront();
						
						if (dragListener != null) {
							dragListener.onDragStart();
						}
						
						return true;
					}
				}	
			}
			
			// A down on no registered child is refused, so no further events of that gesture
			// arrive here.
			return false;
		}
		
		// Any action other than down or move, such as up or cancel, ends the drag.
		if (ev.getAction() != MotionEvent.ACTION_MOVE) {
			if (draggingChild != null) {
				if (dragListener != null) {
					dragListener.onDragEnd(draggingChild.view, ev.getX(), ev.getY(), draggingChild.touchOffsetX, draggingChild.touchOffsetY);
				}
				
				draggingChild.offsetX = 0;
				// Offsets go back to zero before the redraw, so the view drops back to its layout
				// position.
				draggingChild.offsetY = 0;
				
				draggingChild = null;
				
				invalidate();
			}
			return true;
		}
		else if (draggingChild != null) {
			draggingChild.offsetX = draggingChild.downX - ev.getX();
			draggingChild.offsetY = draggingChild.downY - ev.getY();
			
			
			invalidate();
			
			return true;
		}
		
	    // Events are consumed even when no child is being dragged.
	    return true;
	}
	
	public void setDragListener(DragListener l) {
		dragListener = l;
	}
}
