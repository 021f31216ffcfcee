package com.elberio.cutter;

public interface EffectListener {
	void onEffect(String outputPath, int sizeIndex, int qualityIndex, int effectIndex);
}
