/*
 * Caches the thumbnail, indicator and overlay views of one extracted-file item.
 */
package com.elberio.cutter;

import android.widget.ImageView;

class ExtractedFileViewHolder {
	ImageView thumbnail, indicator, overlay;
	final ExtractedFilesAdapter adapter;

	ExtractedFileViewHolder(ExtractedFilesAdapter extractedFilesAdapter) {
		super();
		adapter = extractedFilesAdapter;
	}
}
