package com.elberio.cutter;

public interface OkListener {
	void onOutputReady(String outputPath);
}
