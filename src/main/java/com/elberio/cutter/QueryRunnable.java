/*
 * Reads query and sortOrder when it runs, not when posted, so a delayed post uses the latest
 * values.
 */
package com.elberio.cutter;

class QueryRunnable implements Runnable {

	final MediaHelper fragment;

	QueryRunnable(MediaHelper fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.loadVideos(fragment.query, fragment.sortOrder);
	}

}
