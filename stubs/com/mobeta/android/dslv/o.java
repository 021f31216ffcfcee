// Stand-in for the obfuscated name of DragSortListView.DropListener; hands the drop on.
package com.mobeta.android.dslv;

public interface o extends DragSortListView.DropListener {
	void a_(int from, int to);

	@Override
	default void drop(int from, int to) {
		a_(from, to);
	}
}
