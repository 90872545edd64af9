/*
 * Lists info entries and offers Call and Email actions in the right menu. On each resume it shows
 * the last loaded list at once, then reloads from InfoDataSource on a background thread and
 * refills the adapter on the UI thread; a DataUpdatedEvent triggers the same reload. Each menu
 * item appears only when AppInfo has the matching contact detail, and Call also needs a device
 * with telephony.
 */
package com.dorsavia.eventcast.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorsavia.eventcast.EventCastApplication;
import com.dorsavia.eventcast.R;
import com.dorsavia.eventcast.adapter.InfoAdapter;
import com.dorsavia.eventcast.db.InfoDataSource;
import com.dorsavia.eventcast.eventbus.events.DataUpdatedEvent;
import com.dorsavia.eventcast.model.AppInfo;
import com.dorsavia.eventcast.model.Info;
import com.dorsavia.eventcast.model.RightMenuItem;
import com.dorsavia.eventcast.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;

@EFragment
public class InfoFragment extends EventCastFragment {

	/**
	 * Kept through the saved-instance Bundle across recreation; null until the first load
	 * finishes.
	 */
	@InstanceState
	ArrayList<Info> mInfoList;

	private InfoAdapter mInfoAdapter;

	@Bean
	InfoDataSource mInfoDataSource;

	@Bean
	ToastHelper mToastHelper;

	public static InfoFragment newInstance() {
		InfoFragment f = InfoFragment_.builder().build();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.info_fragment, container, false);

		mInfoAdapter = new InfoAdapter(getActivity(), R.layout.info_list_item_event, new ArrayList<Info>());
		ListView listView1 = (ListView) view.findViewById(R.id.list1);
		listView1.setAdapter(mInfoAdapter);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Shows the restored or earlier list before the fresh query returns, so the screen isn't
		// blank in the meantime.
		if(mInfoList != null) {
			mInfoAdapter.refill(mInfoList);
		}
		loadInfoInBackground();
		
	}

	@Override
	public CharSequence getTitle() {
		return "Info";
	}

	@Override
	public void onDataUpdated(DataUpdatedEvent e) {
		loadInfoInBackground();
	};

	@Background
	void loadInfoInBackground() {
		// Copied into an ArrayList because mInfoList, the field that onInfoLoaded fills, has that
		// type.
		final ArrayList<Info> infoList = new ArrayList<Info>(mInfoDataSource.findAll());
		onInfoLoaded(infoList);
	}
	
	/**
	 * Runs on the main thread because refill changes the adapter behind the ListView.
	 */
	@UiThread
	void onInfoLoaded(final ArrayList<Info> infoList) {
		mInfoList = infoList;
		mInfoAdapter.refill(mInfoList);
		// An empty result toasts on every load, for example once on resume and again for each
		// DataUpdatedEvent.
		if(mInfoList.size() == 0) {
			mToastHelper.toast("No info yet! Check back soon.");
		}
	}

	@Override
	public void onPrepareRightMenu(List<RightMenuItem> items) {
		AppInfo appInfo = EventCastApplication.getInstance().getAppInfo();

		boolean canPhone = getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
		if(canPhone) {
			// TextUtils.isEmpty is true for both null and an empty string, so either one hides the
			// item.
			if(!TextUtils.isEmpty(appInfo.getContactPhone())) {
				items.add(new RightMenuItem("Call", "75phone.png", R.id.menu_call));
			}
		}

		if(!TextUtils.isEmpty(appInfo.getContactEmail())) {
			items.add(new RightMenuItem("Email", "18envelope.png", R.id.menu_email));
		}

		super.onPrepareRightMenu(items);
	}

	@Override
	public void onRightMenuItemClicked(int index, RightMenuItem item) {
		super.onRightMenuItemClicked(index, item);
		AppInfo appInfo = EventCastApplication.getInstance().getAppInfo();
		// Ids other than the two menu ids do nothing beyond the logging in super.
		switch(item.getId()) {
		case R.id.menu_call:
			// ACTION_CALL places the call at once instead of opening the dialer, which Android
			// allows only with the CALL_PHONE permission.
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + appInfo.getContactPhone()));
			startActivity(callIntent);
			break;

		case R.id.menu_email:

			Intent email = new Intent(Intent.ACTION_SEND);
			email.putExtra(Intent.EXTRA_EMAIL, new String[] { appInfo.getContactEmail() });
			email.putExtra(Intent.EXTRA_SUBJECT, "");
			email.putExtra(Intent.EXTRA_TEXT, "");

			//				need this to prompts email client only
			email.setType("message/rfc822");

			startActivity(Intent.createChooser(email, "Choose an Email client :"));

			break;
		}
	}
}
