package com.elberio.cutter;

/**
 * TrimmerBar's callbacks, positions in milliseconds; isOver is true when the touch has ended.
 */
public interface OnTrimChangeListener {
	void onStartChanged(long ms, boolean isOver);

	void onEndChanged(long ms, boolean isOver);

	void onSeek(long ms, boolean isOver);
}
