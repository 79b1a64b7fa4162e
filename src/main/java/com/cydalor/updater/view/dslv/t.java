package com.cydalor.updater.view.dslv;

/**
 * Remove listener called as a(which): the row at which was flung aside.
 */
public interface t extends DragSortListView.RemoveListener {
	void a(int which);

	@Override
	default void remove(int which) {
		a(which);
	}
}
