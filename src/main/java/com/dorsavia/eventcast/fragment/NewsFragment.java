/*
 * Shows news items merged with pushes saved in preferences, in date order. On resume and on every
 * data-updated event, a background task reads the news sorted by date and passes it to the UI
 * thread. There pushes are read as a JSON array from the "list" key of the "settings" prefs.
 * Pushes whose alert text appears in any news title or body, ignoring case, are dropped; the rest
 * join the news and the whole list is sorted by date and given to the adapter. An empty result
 * also shows a toast.
 */
package com.dorsavia.eventcast.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.dorsavia.eventcast.R;
import com.dorsavia.eventcast.adapter.NewsAdapter;
import com.dorsavia.eventcast.db.NewsDataSource;
import com.dorsavia.eventcast.eventbus.events.DataUpdatedEvent;
import com.dorsavia.eventcast.model.News;
import com.dorsavia.eventcast.model.NewsItem;
import com.dorsavia.eventcast.model.Push;
import com.dorsavia.eventcast.util.ToastHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;

@EFragment
public class NewsFragment extends EventCastFragment {

	private NewsAdapter mNewsAdapter;

    @Bean
    NewsDataSource mNewsDataSource;

    @InstanceState
    ArrayList<NewsItem> mAdapterData;

    @Bean ToastHelper mToastHelper;

    public static NewsFragment newInstance() {
        return NewsFragment_.builder().build();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.news_fragment, container, false);
		mNewsAdapter = new NewsAdapter(getActivity());

		ListView listView = (ListView)view.findViewById(R.id.list1);
		listView.setAdapter(mNewsAdapter);
		return view;
	}

    @Override
    public void onResume() {
        super.onResume();
        loadNewsInBackground();
    }

    @Override
	public CharSequence getTitle() {
		return "News";
	}

    /**
     * Orders any NewsItem, push or news, by ascending getDate, so the oldest appears first.
     */
    public class CustomComparator implements Comparator<NewsItem> {
        @Override
        public int compare(NewsItem o1, NewsItem o2) {
            return o1.getDate().compareTo(o2.getDate());
        }
    }

    @Override
    public void onDataUpdated(DataUpdatedEvent e) {
        super.onDataUpdated(e);
        loadNewsInBackground();
    }

    @Background
    void loadNewsInBackground() {
        List<News> newsList = mNewsDataSource.findAllSortedByDate();
        onNewsLoaded(newsList);
    }

    @UiThread
    void onNewsLoaded(List<News> newsList) {
        // A screen left before its load ended shows nothing; it loads again when it resumes.
        if (getActivity() == null) {
            return;
        }
        // Get Pushes list from prefs

        SharedPreferences prefs = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
        String value = prefs.getString("list", null);
        Gson gson = new Gson();
        // With no stored value Gson returns null here, leaving list null so that no pushes are
        // merged.
        Push[] pushesList = gson.fromJson(value, Push[].class);
        List<Push> list = null;
        if (pushesList != null) {
            list = new ArrayList<Push>(Arrays.asList(pushesList));
        }

        // Remove pushes that are already in news
        mAdapterData = new ArrayList<NewsItem>();

        if (list != null) {
            for (Push push : list) {
                boolean include = true;
                // Every news item is checked even after a match; either condition is enough to
                // exclude the push.
                for (News news : newsList) {
                    // Example: the alert "Gates open" matches the title "GATES OPEN at noon", so
                    // that push is not shown.
                    if (news.getTitle().toLowerCase().contains(push.getAlert().toLowerCase())) {
                            include = false;
                    }

                    if (news.getBody().toLowerCase().contains(push.getAlert().toLowerCase())) {
                        include = false;
                    }
                }
                if (include) {
                    mAdapterData.add(push);
                }
            }
        }

        //   add news items
        for (News news : newsList) {
            mAdapterData.add(news);
        }

        // Sort news items by date

        Collections.sort(mAdapterData, new CustomComparator());

        // Display result

        if (mAdapterData.size() == 0) {
            mToastHelper.toast("No news yet! Check back soon.");
        }

        // Refilled even when empty, so stale items from an earlier load are cleared.
        mNewsAdapter.refill(mAdapterData);
    }
}
