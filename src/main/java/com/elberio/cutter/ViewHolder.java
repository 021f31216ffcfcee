/*
 * Caches one list row's child views so VideoListAdapter looks them up once per inflated row.
 */
package com.elberio.cutter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	TextView titleView;
	TextView sizeView;
	TextView durationView;
	ImageView thumbnailView;
}
