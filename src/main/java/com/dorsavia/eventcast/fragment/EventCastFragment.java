/*
 * Base for the app's screens. While resumed, a screen is registered on the shared EventBus, its
 * activity and action-bar titles are set from getTitle, and its right menu is rebuilt.
 * onActivityCreated caches the MainActivity and the action bar's title view, which onResume and
 * the menu methods then use. pushFragment swaps fragment_container for another screen, with slide
 * animations and a back-stack entry.
 */
package com.dorsavia.eventcast.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.dorsavia.eventcast.MainActivity;
import com.dorsavia.eventcast.R;
import com.dorsavia.eventcast.eventbus.EventBus;
import com.dorsavia.eventcast.eventbus.events.DataUpdatedEvent;
import com.dorsavia.eventcast.model.RightMenuItem;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public abstract class EventCastFragment extends Fragment {
	
	@Bean
	EventBus mBus_;
	
	/**
	 * Static, so when set it cuts every screen's transition to zero length until it is cleared.
	 */
	public static boolean sDisableTransition;

	private MainActivity mMainActivity;

	private TextView mTitleTextView;

	/**
	 * Empty default for subclasses to override; events arrive only between onResume and onPause,
	 * while the fragment is registered.
	 */
	@Subscribe public void onDataUpdated(DataUpdatedEvent e) {}

	@Override
	public void onResume() {
		super.onResume();
		// Starts from an empty list. Subclass overrides add their items and then call super, which
		// passes the list to MainActivity.
		onPrepareRightMenu(new ArrayList<RightMenuItem>());
		mBus_.register(this);
		mMainActivity.setTitle(getTitle());
		mTitleTextView.setText(getTitle());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mMainActivity = (MainActivity) getActivity();
		mTitleTextView = (TextView) mMainActivity.findViewById(R.id.actionbar_title);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mBus_.unregister(this);
	}

	public abstract CharSequence getTitle();

	public void onPrepareRightMenu(final List<RightMenuItem> items) {
		// A click at position p looks up items.get(p), so the menu rows must stay in list order.
		mMainActivity.onPrepareRightMenu(items, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onRightMenuItemClicked(position, items.get(position));
			}
		});
	}

	public void onRightMenuItemClicked(int index, RightMenuItem item) {
		Map<String, String> params = new HashMap<String,String>();
		params.put("Menu Button", item.getTitle());
		FlurryAgent.logEvent("Right Menu Button Selected", params);
	}

	public void invalidateRightMenu() {
		mMainActivity.invalidateRightMenu();
	}

	public void pushFragment(Fragment newFragment, String backStackTag) {
		getFragmentManager()
		.beginTransaction()
		.setCustomAnimations(
        R.anim.slide_in_from_right, R.anim.slide_out_to_left, //enter, exit pushing in a new fragment
        R.anim.slide_in_from_left, R.anim.slide_out_to_right //popenter, popexit popping a fragment
        )
		.replace(R.id.fragment_container, newFragment)
		.addToBackStack(backStackTag)
		.commit();
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		// An anonymous Animation with duration 0 replaces the transition, so the change shows at
		// once.
		if(sDisableTransition) {
			Animation a = new Animation() {
			};
			a.setDuration(0);
			return a;
		}
		return super.onCreateAnimation(transit, enter, nextAnim);
	}
}
