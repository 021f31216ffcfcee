/*
 * Callback that receives a chosen output path and a rotation angle in degrees.
 */
package com.elberio.cutter;

public interface RotateListener {
	void onRotate(String outputPath, int degrees);
}
