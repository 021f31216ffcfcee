package com.elberio.cutter;

public interface ExtractListener {
	void onExtract(String outputPath, int bitrateIndex);
}
