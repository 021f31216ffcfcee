/*
 * Binds a list of MenuItemData to navigation menu items, each showing the item's icon resource and
 * title.
 */
package com.elberio.cutter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.muicv.videotools.R;

import java.util.List;

/**
 * Adapter for navigation menu
 *
 */
class MenuAdapter extends ArrayAdapter {
	private LayoutInflater inflater;
	private final List items;
	final MenuActivity activity;

	public MenuAdapter(MenuActivity menuActivity, Context context, List values) {
		super(context, R.layout.item_menu, values);
		activity = menuActivity;
		inflater = LayoutInflater.from(context);
		items = values;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		MenuViewHolder viewHolder;
		// New items are inflated and their views cached in a MenuViewHolder stored in the tag.
		// Recycled items reuse that tag.
		if (view == null) {
			view = inflater.inflate(R.layout.item_menu, null);
			viewHolder = new MenuViewHolder();
			viewHolder.titleView = (TextView) view.findViewById(R.id.txtTool);
			viewHolder.iconView = (ImageView) view.findViewById(R.id.imgIcon);
			view.setTag(viewHolder);
		} else {
			viewHolder = (MenuViewHolder) view.getTag();
		}

		// Elements are cast to MenuItemData, so the list passed in must contain only that type.
		MenuItemData item = (MenuItemData) items.get(position);
		viewHolder.iconView.setImageResource(item.iconResId);
		// Icon and title are set on every call so a recycled item never keeps old content.
		viewHolder.titleView.setText(item.title);

		return view;
	}
}
