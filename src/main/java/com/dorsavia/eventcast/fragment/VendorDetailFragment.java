/*
 * Shows one vendor, with a header image loaded by Picasso, the vendor's bio in the footer and a
 * list view between them. The vendor arrives as a fragment argument through the generated builder
 * that newInstance wraps. The right menu is built from the vendor's fields, and clicks are
 * dispatched by item id, each one logged to Flurry along with the page view on every resume.
 */
package com.dorsavia.eventcast.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.dorsavia.eventcast.EventCastApplication;
import com.dorsavia.eventcast.R;
import com.dorsavia.eventcast.adapter.VendorAdapter;
import com.dorsavia.eventcast.model.AppInfo;
import com.dorsavia.eventcast.model.RightMenuItem;
import com.dorsavia.eventcast.model.Vendor;
import com.dorsavia.eventcast.util.IntentHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class VendorDetailFragment extends EventCastFragment {

	/**
	 * Injected from the fragment arguments by the generated subclass; the later callbacks read it
	 * with no null check, so newInstance needs a non-null vendor.
	 */
	@FragmentArg
	Vendor mVendor;

	private VendorAdapter adapter;
	
	public static VendorDetailFragment newInstance(Vendor vendor) {
		VendorDetailFragment fragment = VendorDetailFragment_.builder()
				.mVendor(vendor)
				.build();
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.vendor_detail_fragment, container, false);

		// Inflated with a null parent and then attached to the list as its header and footer.
		View listheader = getLayoutInflater(null).inflate(
				R.layout.performer_detail_header, null);

		View listfooter = getLayoutInflater(null).inflate(
				R.layout.performer_detail_footer, null);

		ListView lv = (ListView) view.findViewById(R.id.list1);
		// Passing false makes the header and footer unselectable, so taps on them are not handled
		// as list rows.
		lv.addHeaderView(listheader, null, false);
		lv.addFooterView(listfooter, null, false);

		// The adapter starts with an empty list; onViewCreated refills it.
		adapter = new VendorAdapter(getActivity(),
				R.layout.list_item_vendor, new ArrayList<Vendor>());

		lv.setAdapter(adapter);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ImageView iv = (ImageView) view.findViewById(R.id.headerimageview);
		// Picasso is called only for a non-empty URL and shows the placeholder while the image
		// loads; otherwise the image view keeps whatever the layout gives it.
		if (!TextUtils.isEmpty(mVendor.getLargeImageUrl())) {
			Picasso
					.with(getActivity())
					.load(mVendor.getLargeImageUrl())
					.placeholder(R.drawable.noimagel)
					.into(iv);
		}

		TextView tv = (TextView) view.findViewById(R.id.footertextview);
		tv.setText(mVendor.getBio());

		ArrayList<Vendor> everyVendor = new ArrayList<Vendor>();

		adapter.refill(everyVendor);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to this page from the back stack logs another view.
		Map<String, String> params = new HashMap<String, String>();
		params.put("Vendor", mVendor.getName());
		FlurryAgent.logEvent("Viewed Vendor Page", params);
	}

	@Override
	public void onRightMenuItemClicked(int position,
			RightMenuItem rightMenuItem) {
		super.onRightMenuItemClicked(position, rightMenuItem);

		Map<String, String> map = new HashMap<String, String>();
		map.put("Menu Button", rightMenuItem.getTitle());
		FlurryAgent.logEvent("Right Menu Button Selected", map);
		
		// Fetched on each click because the share texts use the app's name.
		AppInfo appinfo = EventCastApplication.getInstance().getAppInfo();

		switch (rightMenuItem.getId()) {

		case R.id.menu_share:
			
			Intent sharingIntent = new Intent(
					android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");

			// For an app named "Expo", the subject becomes "Sent from the Expo App".
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Sent from the " + appinfo.getName() + " App");

			
			String shareBody = "Excited to see " + mVendor + " this year at " + appinfo.getName() + "!";
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
			// Wrapping the intent in a chooser shows the picker titled "Share via" each time.
			startActivity(Intent.createChooser(sharingIntent, "Share via"));
			
			Map<String, String> sharedParams = new HashMap<String, String>();
			sharedParams.put("Vendor", mVendor.getName());
			FlurryAgent.logEvent("Shared Vendor", sharedParams);
			break;

			
		case R.id.menu_twitter:

			IntentHelper.startBrowser(getActivity(),
					"https://twitter.com/" + mVendor.getTwitterName());
			break;

		case R.id.menu_website:

			IntentHelper.startBrowser(getActivity(), mVendor.getWebsite());
			break;

		}
	}

	@Override
	public void onPrepareRightMenu(List<RightMenuItem> items) {
		// Share is always added; Twitter and Website are added only for non-empty fields, so their
		// click handlers never receive empty values.
		items.add(new RightMenuItem("Share", "08chat.png", R.id.menu_share));
		if (!TextUtils.isEmpty(mVendor.getTwitterName())) {
			items.add(new RightMenuItem("Twitter","23bird.png",R.id.menu_twitter));
		}

		if (!TextUtils.isEmpty(mVendor.getWebsite())) {
			items.add(new RightMenuItem("Website","121landscape.png",R.id.menu_website));

		}

		super.onPrepareRightMenu(items);
	}

	@Override
	public CharSequence getTitle() {
		// The action-bar title is the vendor's name.
		return mVendor.getName();
	}
}
