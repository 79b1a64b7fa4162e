package com.cydalor.updater.view.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged onto another row (after a long press, or at once when the
 * list has nothing to scroll) and flung sideways to be removed.
 */
public class DragSortListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	public interface RemoveListener {
		void remove(int which);
	}

	private DropListener dropListener = null;
	private RemoveListener removeListener = null;
	private final GestureDetector detector;
	private final int slop;
	private final int flingSpeed;
	private int from = INVALID_POSITION;
	private View row = null;
	private float downX, downY;
	private boolean dragging, swiping, flung;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration config = ViewConfiguration.get(context);
		slop = config.getScaledTouchSlop();
		// A fling must be clearly quicker than the least fling the system knows (50dp/s).
		flingSpeed = config.getScaledMinimumFlingVelocity() * 8;
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public void onLongPress(MotionEvent e) {
				if (row != null && !swiping) {
					dragging = true;
					cancelList(e);
				}
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// Only a fling in the direction of the swipe removes the row.
				flung = swiping && Math.abs(vx) > flingSpeed && Math.abs(vx) > Math.abs(vy) && vx * (e2.getX() - downX) > 0;
				return flung;
			}
		});
	}

	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	public void setRemoveListener(RemoveListener listener) {
		removeListener = listener;
	}

	// Ends the list's own handling (scroll, click) of the current gesture.
	private void cancelList(MotionEvent ev) {
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	// The row under y; above or below the rows gives the first or last visible row.
	private int positionAt(float y) {
		int n = getChildCount();
		if (n == 0) return INVALID_POSITION;
		if (y < getChildAt(0).getTop()) return getFirstVisiblePosition();
		if (y >= getChildAt(n - 1).getBottom()) return getLastVisiblePosition();
		return pointToPosition(getWidth() / 2, (int) y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		detector.onTouchEvent(ev);
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			from = pointToPosition((int) downX, (int) downY);
			row = from == INVALID_POSITION ? null : getChildAt(from - getFirstVisiblePosition());
			dragging = swiping = flung = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (row == null) break;
			if (!dragging && !swiping) {
				if (Math.abs(dx) > slop && Math.abs(dx) > Math.abs(dy)) {
					swiping = true;
				} else if (Math.abs(dy) > slop && !canScrollList(1) && !canScrollList(-1)) {
					dragging = true;
				}
				if (swiping || dragging) cancelList(ev);
			}
			if (swiping) row.setTranslationX(dx);
			if (dragging) row.setTranslationY(dy);
			if (swiping || dragging) return true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (row == null || !(swiping || dragging)) break;
			row.setTranslationX(0);
			row.setTranslationY(0);
			row = null;
			if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) return true;
			if (swiping) {
				if ((Math.abs(dx) > getWidth() / 2 || flung) && removeListener != null) {
					removeListener.remove(from);
				}
			} else {
				int to = positionAt(ev.getY());
				if (to != INVALID_POSITION && to != from && dropListener != null) {
					dropListener.drop(from, to);
				}
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
