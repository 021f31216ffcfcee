/*
 * Pairs a navigation entry's icon resource id with its title, as MenuAdapter reads them.
 */
package com.elberio.cutter;

/**
 * Model class for navigation menu item
 *
 */
class MenuItemData {
	public int iconResId;
	public String title;
	final MenuActivity activity;

	public MenuItemData(MenuActivity menuActivity, int iconResId, String title) {
		super();
		activity = menuActivity;
		this.iconResId = iconResId;
		this.title = title;
	}

}
