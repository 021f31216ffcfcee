// Stand-in for the obfuscated name of DragSortListView.RemoveListener; hands the removal on.
package com.mobeta.android.dslv;

public interface t extends DragSortListView.RemoveListener {
	void a(int which);

	@Override
	default void remove(int which) {
		a(which);
	}
}
