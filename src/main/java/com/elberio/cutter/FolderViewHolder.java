/*
 * Holds the icon and name views of one folder row.
 */
package com.elberio.cutter;

import android.widget.ImageView;
import android.widget.TextView;

class FolderViewHolder {
	public ImageView iconView;
	public TextView nameView;
}
