// Stand-in for the obfuscated name of ListViewAnimations' appearance adapter (alpha-in).
package com.a.a.a.a;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;

public class a extends AlphaInAnimationAdapter {
	public a(BaseAdapter adapter) {
		super(adapter);
	}

	// Attaches the list whose rows are animated
	public void a(AbsListView listView) {
		setAbsListView(listView);
	}
}
