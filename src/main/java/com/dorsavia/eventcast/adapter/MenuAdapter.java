/*
 * Renders left menu items as rows with a title and an icon read from the app's assets, and dims
 * the selected item. Items are added through the inherited ArrayAdapter methods, and rows reuse a
 * cached holder.
 */
package com.dorsavia.eventcast.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsavia.eventcast.R;
import com.dorsavia.eventcast.model.LeftMenuItem;

import java.io.IOException;
import java.io.InputStream;

public class MenuAdapter extends ArrayAdapter<LeftMenuItem> {
	public MenuAdapter(Context context) {
		super(context, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		LeftMenuItemHolder holder;

		if (row == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			row = inflater.inflate(R.layout.left_menu_item, parent, false);

			holder = new LeftMenuItemHolder();
			holder.leftmenuicon = (ImageView) row.findViewById(R.id.leftmenuicon);
			holder.leftmenutitle = (TextView) row.findViewById(R.id.leftmenutitle);
			row.setTag(holder);
		} else {
			holder = (LeftMenuItemHolder) row.getTag();
		}

		LeftMenuItem leftmenuitem = getItem(position);

		try {
			holder.leftmenutitle.setText(leftmenuitem.getTitle());
		} catch (Exception e) {}

		AssetManager assetManager = getContext().getAssets();
		try {
			// Menu icons are loaded from the app's assets
			InputStream in = assetManager.open("glyphish/" + leftmenuitem.getIcon());
			Drawable d = Drawable.createFromStream(in, null);
			in.close();
			// The selected item gets alpha 100 out of 255 and gray text; others get full alpha and
			// white text. Both branches set both values, so a recycled row never keeps the other
			// state.
			if (leftmenuitem.isSelected()) {
				d.setAlpha(100);
				holder.leftmenutitle.setTextColor(Color.GRAY);
			}else {
				d.setAlpha(255);
				holder.leftmenutitle.setTextColor(Color.WHITE);
			}
			holder.leftmenuicon.setImageDrawable(d);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return row;
	}

	static class LeftMenuItemHolder {
		TextView   leftmenutitle;
		ImageView  leftmenuicon;
	}
}
