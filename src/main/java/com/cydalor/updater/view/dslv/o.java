package com.cydalor.updater.view.dslv;

/**
 * Drop listener called as a(from, to): the row at from was dropped on the row at to.
 */
public interface o extends DragSortListView.DropListener {
	void a(int from, int to);

	@Override
	default void drop(int from, int to) {
		a(from, to);
	}
}
