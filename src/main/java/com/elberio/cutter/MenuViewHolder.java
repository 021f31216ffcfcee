/*
 * Caches the title and icon views of one navigation menu item.
 */
package com.elberio.cutter;

import android.widget.ImageView;
import android.widget.TextView;

class MenuViewHolder {
	public TextView titleView;
	public ImageView iconView;
}
