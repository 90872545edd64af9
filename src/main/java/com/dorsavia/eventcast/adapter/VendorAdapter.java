package com.dorsavia.eventcast.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsavia.eventcast.R;
import com.dorsavia.eventcast.model.Vendor;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Rows showing a vendor's small image and name. The list passed in is the one the adapter
 * displays; refill clears and refills that same list.
 */
public class VendorAdapter extends ArrayAdapter<Vendor> {

	int layoutResourceId;
	List<Vendor> data = null;

	public VendorAdapter(Context context, int layoutResourceId, List<Vendor> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.data = data;
	}

	public void refill(List<Vendor> vendors) {
		data.clear();
		data.addAll(vendors);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		VendorHolder holder;

		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
			holder = new VendorHolder();
			holder.imgIcon = (ImageView) row.findViewById(R.id.vendor_item_imageview);
			holder.txtTitle = (TextView) row.findViewById(R.id.vendor_item_title_textview);
			row.setTag(holder);
		} else {
			holder = (VendorHolder) row.getTag();
		}

		Vendor vendor = data.get(position);
		// Both branches load into the view, so a recycled row never keeps another vendor's image.
		if (!TextUtils.isEmpty(vendor.getSmallImageUrl())) {
			Picasso.with(getContext()).load(vendor.getSmallImageUrl()).placeholder(R.drawable.noimage).into(holder.imgIcon);
		} else {
			Picasso.with(getContext()).load(R.drawable.noimage).into(holder.imgIcon);
		}

		holder.txtTitle.setText(vendor.getName());

		return row;
	}

	static class VendorHolder {
		ImageView imgIcon;
		TextView txtTitle;
	}
}
