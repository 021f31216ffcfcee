package com.elberio.cutter;

/** The speed dialog's result. */
public interface CancelListener {
	void onSpeed(String outputPath, int speed, boolean isSlowMo, boolean adjustVideo, boolean adjustAudio, int qualityIndex);
}
