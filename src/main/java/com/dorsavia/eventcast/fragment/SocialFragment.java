/*
 * Shows a social feed as HTML in a single WebView and lets two buttons switch between a left and a
 * right feed. The fragment-wide leftSelected flag links them: each button click sets it, recolours
 * both buttons and calls refreshDisplay, which reads the flag and the app info to pick the feed.
 * The app info comes from the application singleton in onCreate, so onViewCreated and
 * refreshDisplay depend on onCreate having run first. A Refresh item in the right menu reloads the
 * current feed, and every right-menu click is logged to Flurry.
 */
package com.dorsavia.eventcast.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.flurry.android.FlurryAgent;
import com.dorsavia.eventcast.EventCastApplication;
import com.dorsavia.eventcast.R;
import com.dorsavia.eventcast.model.AppInfo;
import com.dorsavia.eventcast.model.RightMenuItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EFragment;

@EFragment
public class SocialFragment extends EventCastFragment {

	/**
	 * Chooses the feed that refreshDisplay loads: true gives the left feed and false gives the
	 * Twitter user feed.
	 */
	private boolean leftSelected = true;
	private AppInfo mAppInfo;
	
	public static Fragment newInstance() {
		SocialFragment fragment = SocialFragment_
				.builder()
				.build();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read once per fragment creation; the later callbacks read it without a null check.
		mAppInfo = EventCastApplication.getInstance().getAppInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.social_fragment,
				container, false);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Button leftButton = (Button) view.findViewById(R.id.button1);
		Button rightButton = (Button) view.findViewById(R.id.button2);

		
		// With this flag set, both buttons are hidden, so the user cannot switch and the left feed,
		// the Facebook one, stays shown.
		if( mAppInfo.isSocialShowsFacebookInsteadOfAtTwitter()) {
			leftButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
			leftButton.setText("NO");
			rightButton.setText("@NO");
		}
		else {
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);

			leftButton.setText(mAppInfo.getSocialDisplayName());
			rightButton.setText("@" + mAppInfo.getSocialDisplayName());
		}
		
		// Gray marks the selected button and white the other, so the left button starts out
		// selected, matching leftSelected being set to true below.
		leftButton.setTextColor(Color.parseColor("#9f9f9f"));
		rightButton.setTextColor(Color.parseColor("#ffffff"));
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Button leftButton = (Button) getView().findViewById(R.id.button1);
				Button rightButton = (Button) getView().findViewById(R.id.button2);

				leftButton.setTextColor(Color.parseColor("#9f9f9f"));
				rightButton.setTextColor(Color.parseColor("#ffffff"));
				leftSelected = true;
				refreshDisplay();

			}
			
		});
		
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Button leftButton = (Button) getView().findViewById(R.id.button1);
				Button rightButton = (Button) getView().findViewById(R.id.button2);

				leftButton.setTextColor(Color.parseColor("#ffffff"));
				rightButton.setTextColor(Color.parseColor("#9f9f9f"));
				leftSelected = false;
				refreshDisplay();
				
			}
			
			
		});
		
		// Set again here so each newly created view starts on the left feed, whatever value the
		// flag kept from an earlier view.
		leftSelected = true;
		refreshDisplay();
	}
	
	@Override
	public void onPrepareRightMenu( List<RightMenuItem> items ) {
		// Added to the list before the super call, so the base class sees the Refresh item along
		// with any items it handles.
		items.add(new RightMenuItem("Refresh","01refresh.png",R.id.menu_refresh));
		
	
		super.onPrepareRightMenu(items);
	}

	
	@Override
	public void onRightMenuItemClicked(int position, RightMenuItem rightMenuItem) {
		
		super.onRightMenuItemClicked(position, rightMenuItem);
		
		// Every right-menu click is logged with its title, including ids the switch below ignores.
		Map<String, String> map = new HashMap<String, String>();
		map.put("Menu Button", rightMenuItem.getTitle());
		FlurryAgent.logEvent("Right Menu Button Selected",map);
    
	    // Only the refresh id does anything here; other ids get nothing beyond the super call
	    // above.
	    switch( rightMenuItem.getId() ) {
	    
	    
	    case R.id.menu_refresh:
	    	refreshDisplay();
	    	break;

	    
	    
	    }
	}

	public void refreshDisplay() {
		if( leftSelected ) {
			WebView tb = (WebView) getView().findViewById(R.id.webview);
			tb.getSettings().setJavaScriptEnabled(true);
			// With the flag set, the left feed is the Facebook user feed; otherwise it is the
			// Twitter @ feed. For example, a false flag loads getTwitterAtUrlFeed().
			String leftFeed = mAppInfo.isSocialShowsFacebookInsteadOfAtTwitter() ? mAppInfo.getFacebookUserUrlFeed() : mAppInfo.getTwitterAtUrlFeed();
			tb.loadDataWithBaseURL("https://twitter.com", leftFeed, "text/html", "UTF-8", "");
		}
		else {
			WebView tb = (WebView) getView().findViewById(R.id.webview);
			tb.getSettings().setJavaScriptEnabled(true);
			tb.loadDataWithBaseURL("https://twitter.com", mAppInfo.getTwitterUserUrlFeed(), "text/html", "UTF-8", "");
		}
	}

	@Override
	public CharSequence getTitle() {
		return "Social";
	}
}
