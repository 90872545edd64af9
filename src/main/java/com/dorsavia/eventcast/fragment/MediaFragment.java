/*
 * Lists videos from the YouTube feed URL held in the app info. getUserYouTubeFeed rewrites the
 * URL's format parameter and starts a plain thread running GetYouTubeUserVideosRunnable with
 * responseHandler. The handler receives a Message whose data bundle holds a Library under
 * "Library" and fills the list view, whose items open in the browser. A fetch runs once the view
 * exists and again from the Refresh menu item; mAppInfo must already be set by onCreate.
 */
package com.dorsavia.eventcast.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dorsavia.eventcast.EventCastApplication;
import com.dorsavia.eventcast.R;
import com.dorsavia.eventcast.model.AppInfo;
import com.dorsavia.eventcast.model.Library;
import com.dorsavia.eventcast.model.RightMenuItem;
import com.dorsavia.eventcast.model.Video;
import com.dorsavia.eventcast.util.GetYouTubeUserVideosRunnable;
import com.dorsavia.eventcast.util.IntentHelper;
import com.dorsavia.eventcast.view.VideosListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;

@EFragment
public class MediaFragment extends EventCastFragment {

	private VideosListView mListView;

	private Handler responseHandler;

	private AppInfo mAppInfo;
	
	private String mYouTubeStreamUrl;
	
	public static MediaFragment newInstance() {
		return MediaFragment_.builder().build();
	}

	public MediaFragment() {
		// A Handler built with no arguments uses the looper of the constructing thread, so results
		// from the worker thread are handled there and not on the worker.
		responseHandler = new Handler() {
			public void handleMessage(Message msg) {
                populateListWithVideos(msg);	
			}
		};
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppInfo = EventCastApplication.getInstance().getAppInfo();
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		View view = inflater.inflate(R.layout.yt_fragment, container, false);
		mListView = (VideosListView)view.findViewById(R.id.videosListView);
		return view;
	}
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
        // Started here rather than in onCreate because the handler writes to mListView, which
        // exists only after onCreateView.
        getUserYouTubeFeed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

	@Override
	public void onPrepareRightMenu(List<RightMenuItem> items) {
    	items.add(new RightMenuItem("Refresh", "01refresh.png", R.id.menu_refresh));
    	super.onPrepareRightMenu(items);
	}

    @Override
    public void onRightMenuItemClicked(int index, RightMenuItem item) {
    	super.onRightMenuItemClicked(index, item);
    	
    	switch (item.getId()) {
    	case R.id.menu_refresh:
    		getUserYouTubeFeed();
    		break;
    	}
    }
    
    private void populateListWithVideos(Message msg) {
        Library lib = (Library)msg.getData().get("Library");
        // Held final so the click listener indexes the same list that was given to the view.
        final ArrayList<Video> vids = (ArrayList<Video>)lib.getVideos();               
        
        mListView.setVideos(vids);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Video vid = vids.get(position);
				// String.replace changes every "/details?" to "/#/watch?"; a URL without it opens
				// unchanged.
				IntentHelper.startBrowser(getActivity(), vid.getUrl().replace("/details?", "/#/watch?"));
			}
        	
        });       
    }

	public void getUserYouTubeFeed() {
        // Example: "...&alt=rss" becomes "...&alt=jsonc"; without "alt=rss" the URL is used as is.
        mYouTubeStreamUrl = mAppInfo.getYoutubeStreamUrl().replace("alt=rss", "alt=jsonc");
        // Each call starts a new thread, so repeated refreshes may overlap, and each result
        // replaces the list shown.
        new Thread(new GetYouTubeUserVideosRunnable(responseHandler, mYouTubeStreamUrl)).start();
	}

	@Override
	public CharSequence getTitle() {
		return "Media";
	}
}
