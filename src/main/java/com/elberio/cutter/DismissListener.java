package com.elberio.cutter;

/** The GIF dialog's result: extraArgs is the chosen size, e.g. "320x240" or "Original". */
public interface DismissListener {
	void onArgsReady(String outputPath, String extraArgs);
}
