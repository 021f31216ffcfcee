package com.elberio.cutter;

public interface MergeListener {
	void onMerge(String outputPath, int sizeIndex, int qualityIndex);
}
