/*
 * Shows the user's scheduled events in a list that can be narrowed to one start day with a
 * spinner. It also offers a right-hand menu that shares the schedule as plain text or
 * bulk-schedules events through nine preset buttons. Scheduled events are read from
 * EventDataSource on a background thread and handed to the main thread. There they are split into
 * distinct start days for the spinner, then filtered to the selected day and given to the
 * EventAdapter. mEvents, mFilteredEvents, mDayList and mSelectedDateIndex are shared by these
 * steps and kept across recreation as instance state. Tapping a row gathers the event's main and
 * supporting performers and pushes a performer detail fragment, while each preset marks matching
 * events as scheduled, saves them and reloads the list.
 */
package com.dorsavia.eventcast.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import com.flurry.android.FlurryAgent;
import com.dorsavia.eventcast.EventCastApplication;
import com.dorsavia.eventcast.R;
import com.dorsavia.eventcast.adapter.DaySpinnerAdapter;
import com.dorsavia.eventcast.adapter.EventAdapter;
import com.dorsavia.eventcast.db.EventDataSource;
import com.dorsavia.eventcast.db.PerformerDataSource;
import com.dorsavia.eventcast.db.VenueDataSource;
import com.dorsavia.eventcast.model.AppInfo;
import com.dorsavia.eventcast.model.Event;
import com.dorsavia.eventcast.model.Performer;
import com.dorsavia.eventcast.model.RightMenuItem;
import com.dorsavia.eventcast.model.Venue;
import com.dorsavia.eventcast.util.ToastHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;

@EFragment
public class ScheduleFragment extends EventCastFragment {
    /**
     * Backs mListView and is created in onCreateView, so it exists only once the view does.
     * onDaySelected, onResume and every preset handler refill it.
     */
    private EventAdapter mAdapter;
    private ListView mListView;
    /**
     * Distinct start days of the loaded events in first-seen order, rebuilt on each load and given
     * to the day spinner.
     */
    @InstanceState
    ArrayList<LocalDate> mDayList;
    /**
     * Spinner position last chosen by the user; onEventsLoaded selects it again after a reload
     * when the new day list is long enough to contain it.
     */
    @InstanceState
    int mSelectedDateIndex;
    private DaySpinnerAdapter mDaySpinnerAdapter;
    private Spinner mDateSpinner;
    protected EventCastApplication app;
    @Bean
    ToastHelper mToastHelper;
    @Bean
    EventDataSource mEventDataSource;
    @Bean
    VenueDataSource mVenueDataSource;
    @Bean
    PerformerDataSource mPerformerDataSource;
    /**
     * Full list of scheduled events from the last load; the day filter always starts from this
     * list and never from mFilteredEvents.
     */
    @InstanceState
    ArrayList<Event> mEvents = new ArrayList<Event>();
    /**
     * Events shown for the chosen day. It stays null until a day has been selected, which is why
     * onResume checks it before refilling.
     */
    @InstanceState
    ArrayList<Event> mFilteredEvents;
    /**
     * Supplies the app name and the time zone ID used by every date format in the share text; set
     * in onCreate, before any menu click can read it.
     */
    private AppInfo mAppInfo;

    public static ScheduleFragment newInstance() {
        // The builder returns the generated ScheduleFragment_, so the injected beans and
        // background methods work on the returned fragment.
        return ScheduleFragment_.builder().build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per creation from the application singleton and kept for the share handler.
        mAppInfo = EventCastApplication.getInstance().getAppInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.schedule_fragment, container, false);

        mListView = (ListView) v.findViewById(R.id.list1);
        mAdapter = new EventAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each tap builds a fresh performer list from the data sources, so the detail screen sees
        // the performers as stored at tap time.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mAdapter is the list's adapter, set in onCreateView.
                Event event = mAdapter.getItem(position);

                // The main performer's lookup result is the list the supporting performers are
                // appended to, so the main performer comes first in what the detail fragment
                // receives.
                List<Performer> performers = mPerformerDataSource.findById(event.getMainPerformerId());

                List<String> supportingPerformerIds = event.getSupportingPerformerIds();
                // Supporting IDs are held as strings and each must parse as an int, or
                // Integer.parseInt throws NumberFormatException; an ID with no stored performer
                // adds nothing.
                for (String spid : supportingPerformerIds) {
                    List<Performer> matches = mPerformerDataSource.findById(Integer.parseInt(spid));
                    for (Performer performer : matches) {
                        performers.add(performer);
                    }
                }

                Fragment fragment = PerformerDetailFragment.newInstance(performers, event);
                // The back-stack tag joins the fragment type name with the performer list's string
                // form, so two taps resolving to the same performers give the same tag.
                pushFragment(fragment, FragmentType.performerdetail.name() + performers.toString());
            }
        });

        // The spinner's adapter must be set before the selection listener can report a day, since
        // the listener reads its item through mDaySpinnerAdapter.
        mDaySpinnerAdapter = new DaySpinnerAdapter(getActivity());
        mDateSpinner = (Spinner) getView().findViewById(R.id.date_spinner);
        mDateSpinner.setAdapter(mDaySpinnerAdapter);

        mDateSpinner = (Spinner) getView().findViewById(R.id.date_spinner);
        mDateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Stored before filtering so onEventsLoaded can restore this position after the
                // next reload.
                mSelectedDateIndex = position;
                onDaySelected(mDaySpinnerAdapter.getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

    }

    /**
     * Builds a new list on every call instead of editing the old one. A null day means no filter
     * and copies every event. Otherwise an event is kept when the calendar date of its start
     * DateTime equals the given day: an event starting at 23:30 belongs to that day, one starting
     * at 00:15 to the next.
     */
    private void onDaySelected(LocalDate localDate) {
        mFilteredEvents = new ArrayList<Event>();
        if (localDate != null) {
            for (Event event : mEvents) {
                if (event.getStartDate().toLocalDate().equals(localDate)) {
                    mFilteredEvents.add(event);
                }
            }
        } else {
            mFilteredEvents = new ArrayList<Event>(mEvents);
        }
        // The adapter only ever shows mFilteredEvents, never the full mEvents list directly.
        mAdapter.refill(mFilteredEvents);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the last filtered list at once, which after recreation comes from instance state,
        // so the list is not blank while the fresh load runs; the reload then replaces it.
        if (mFilteredEvents != null) {
            mAdapter.refill(mFilteredEvents);
        }
        // Runs on every resume, so changes made on other screens, such as scheduling an event,
        // appear when the user returns.
        loadEventsInBackground();
    }

    @Override
    public CharSequence getTitle() {
        return "My Schedule";
    }

    // load the scheduled events off the main thread
    @Background
    void loadEventsInBackground() {
        // Copied into a new ArrayList before it is handed to the main thread.
        List<Event> events = new ArrayList<Event>(mEventDataSource.findScheduledEvents());
        onEventsLoaded(events);
    }

    // loaded events land here on the main thread
    @UiThread
    void onEventsLoaded(List<Event> events) {
        // Replacing mEvents here, on the main thread, keeps it from changing while onDaySelected
        // is iterating it.
        mEvents = new ArrayList<Event>(events);

        // Days are added in the order the events arrive, with repeats dropped by contains, so the
        // spinner follows the data source's ordering.
        mDayList = new ArrayList<LocalDate>();
        for (Event e : events) {
            LocalDate startDate = e.getStartDate().toLocalDate();
            if(!mDayList.contains(startDate)) {
                mDayList.add(startDate);
            }
        }
        // The index is copied before the refill so the value used below is the one from before the
        // spinner's contents change, whatever its listener does in between.
        int savedIndex = mSelectedDateIndex;
        mDaySpinnerAdapter.refill(mDayList);
        // With three days and a saved index of 2, day 2 is selected and filtered again; with only
        // two days the check fails and the old filtered list stays until the user picks a day.
        if (mDaySpinnerAdapter.getCount() > savedIndex) {
            mDateSpinner.setSelection(savedIndex);
            onDaySelected(mDaySpinnerAdapter.getItem(savedIndex));
        }
        // An empty schedule gets a hint toast on every load, including each resume.
        if (mEvents.size()==0) {
            mToastHelper.toast("Tap on an event to add it to your schedule.");
        }
    }

    @Override
    public void onPrepareRightMenu(List<RightMenuItem> menuItems) {
        // Share is added first, so it sits above the presets in the menu.
        menuItems.add(new RightMenuItem("Share", "08chat.png", R.id.menu_share));
        // Each preset's position in this array sets its label, so presetIds[i] is shown as "Preset
        // " plus i + 1, from Preset 1 to Preset 9.
        int[] presetIds = {R.id.menu_genius_1, R.id.menu_genius_2, R.id.menu_genius_3, R.id.menu_genius_4,
                R.id.menu_genius_5, R.id.menu_genius_6, R.id.menu_genius_7, R.id.menu_genius_8, R.id.menu_genius_9};
        for (int i = 0; i < presetIds.length; i++) {
            menuItems.add(new RightMenuItem("Preset " + (i + 1), null, presetIds[i]));
        }
        // The superclass is called last, so anything it adds comes after these ten items.
        super.onPrepareRightMenu(menuItems);
    }

    @Override
    public void onRightMenuItemClicked(int position, RightMenuItem menuItem) {
        // The superclass handles the click first; the branches below run for every item, and each
        // acts only when its ID matches.
        super.onRightMenuItemClicked(position, menuItem);

        if (menuItem.getId()==R.id.menu_share) {
            // Flurry Analytics
            Map<String, String> params = new HashMap<String, String>();
            params.put("Menu Button", "Schedule Share");
            FlurryAgent.logEvent("Right Menu Button Selected", params);

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            // The app name from mAppInfo appears in both the subject and the first line of the
            // body.
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Sent from the " + mAppInfo.getName() + " App");
            String shareBody = "Check out the events I plan on seeing this year at "+ mAppInfo.getName() + "\n";
             // Holds one Date per distinct local day among all stored events, not only the
             // scheduled ones, so a day with nothing scheduled still appears in the text.
             ArrayList<Date> dayList = new ArrayList<Date>();
            List<Event> eventList = mEventDataSource.findAll();
            for (Event e: eventList){
                DateTime showDatePresent = e.getStartDate();
                Date showDateFixed = showDatePresent.toDate();
                // Formatting the start in the app's time zone and parsing the text back in the
                // same zone turns each start into the midnight that begins its local day. Two
                // events on the same day then give equal Date values and contains drops the
                // second.
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                sdf.setTimeZone(TimeZone.getTimeZone(mAppInfo.getTimeZoneLong()));
                String dayString = sdf.format(showDateFixed);
                Date showDateDate = null;
                try {
                    String datePattern = "MM/dd/yyyy";
                    SimpleDateFormat df = new SimpleDateFormat(datePattern);
                    df.setTimeZone(TimeZone.getTimeZone(mAppInfo.getTimeZoneLong()));
                    showDateDate = df.parse(dayString);
                }
                catch (ParseException ex) {
                    // On a ParseException the trace is printed and showDateDate stays null, which
                    // then goes through the same contains check as any other day.
                    ex.printStackTrace();

                }
                if(!dayList.contains(showDateDate)){
                    dayList.add(showDateDate);

                }
            }
            // Days are written in the order they were first met in findAll's results.
            for(Date d: dayList){
                List<Event> showList = mEventDataSource.findScheduledEventsForDate(d);
                // A day with no scheduled events still gets its weekday name on a line of its own.
                if (showList.size()==0){
                    SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
                    sdf.setTimeZone(TimeZone.getTimeZone(mAppInfo.getTimeZoneLong()));
                    String dateOfShow = sdf.format(d);
                    shareBody += "\n"+dateOfShow;
                }
                for (Event e : showList) {

                    List<Performer> performerList = mPerformerDataSource.findById(e.getMainPerformerId());
                    List<Venue> venueList = mVenueDataSource.findById(e.getVenueId());
                    // An event is left out of the text when its main performer lookup or its venue
                    // lookup finds nothing; when there are several matches only the first of each
                    // is used.
                    if (performerList.size() > 0 && venueList.size() > 0) {
                        Performer p = performerList.get(0);
                        Venue v = venueList.get(0);
                        DateTime showDatePresent = e.getStartDate();
                        Date showDateFixed = showDatePresent.toDate();
                        // The pattern gives weekday and 12-hour time in the app's time zone, such
                        // as "Saturday @ 7:30 PM".
                        SimpleDateFormat sdf = new SimpleDateFormat("EEEE @ h:mm a");
                        sdf.setTimeZone(TimeZone.getTimeZone(mAppInfo.getTimeZoneLong()));
                        String dateOfShow = sdf.format(showDateFixed);
                        // Each event becomes a line like "Performer - Venue, Saturday @ 7:30 PM",
                        // with a space before the line break.
                        shareBody += " \n" + p.getName() + " - " + v.getTitle() + ", " + dateOfShow;
                    }
                }
                    // A day that had scheduled events ends with an extra line break, which leaves
                    // a blank line before the next day.
                    if (showList.size() >0) {
                        shareBody += "\n";
                    }
            }

            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            // The chooser lets the user pick any app that accepts plain-text ACTION_SEND intents.
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        }
        // Preset 1 schedules the events of each performer whose name contains any of these titles,
        // ignoring case, within one fixed day.
        if (menuItem.getId()==R.id.menu_genius_1){
            ArrayList<String> namesList  = new ArrayList<String>();
            namesList.add("Breakfast");
            namesList.add("Welcome to Bulls Country");
            namesList.add("Academic Essentials");
            namesList.add("Bull Breakout 1");
            namesList.add("Residential Experience");
            namesList.add("Commuter Experience");
            namesList.add("Safety and Community Responsibility");
            namesList.add("Lunch");
            namesList.add("Release to advising");
            namesList.add("Advising/Registration");
            namesList.add("Campus Services");
            namesList.add("#NewBeginnings");
            namesList.add("Bull Breakout 2");
            namesList.add("Dinner & Ask-a-Bull");
            // Every stored performer is tested against the whole title list.
            List<Performer> performerList = mPerformerDataSource.findAll();
            for (Performer artist: performerList){
               boolean posit = false;
                for (String desc:namesList){
                    String pName = artist.getName().toLowerCase();
                    String titleForCheck = desc.toLowerCase();
                    // The test is a substring match on lowercased text, so "Lunch" also matches a
                    // performer named "Lunch (Parents)" and "Residential Experience" matches
                    // "Residential Experience (Parents)".
                    if(pName.contains(titleForCheck)){
                        posit = true;
                    }

                }
                if(posit) {
                    // Every event that findAllEventsNR returns for the matched performer is
                    // checked against the day window.
                    List<Event> eventList = mEventDataSource.findAllEventsNR(artist);
                    for (Event e : eventList) {
                        // Both bounds are midnight at offset +00:00, one day apart, and both
                        // comparisons are strict, so an event starting exactly at either midnight
                        // is not scheduled.
                        if(e.getStartDate().isAfter(new DateTime("2015-03-27T0:0:00.000+00:00")) && e.getStartDate().isBefore(new DateTime("2015-03-28T0:0:00.000+00:00"))){
                            // Presets only set the flag to true and never clear it; each change is
                            // written back with createOrUpdate.
                            e.setScheduled(true);
                            mEventDataSource.createOrUpdate(e);
                        }
                    }
                }
            }
            // The adapter is refilled at once with the current filtered list, then
            // loadEventsInBackground reads the new scheduled set and rebuilds the spinner and the
            // day filter.
            mAdapter.refill(mFilteredEvents);
            loadEventsInBackground();
        }
        // Preset 2 uses the same title list as preset 1 with a different one-day window; presets 5
        // and 8 use this window too.
        if (menuItem.getId()==R.id.menu_genius_2){
            ArrayList<String> namesList  = new ArrayList<String>();
            namesList.add("Breakfast");
            namesList.add("Welcome to Bulls Country");
            namesList.add("Academic Essentials");
            namesList.add("Bull Breakout 1");
            namesList.add("Residential Experience");
            namesList.add("Commuter Experience");
            namesList.add("Safety and Community Responsibility");
            namesList.add("Lunch");
            namesList.add("Release to advising");
            namesList.add("Advising/Registration");
            namesList.add("Campus Services");
            namesList.add("#NewBeginnings");
            namesList.add("Bull Breakout 2");
            namesList.add("Dinner & Ask-a-Bull");
            List<Performer> performerList = mPerformerDataSource.findAll();
            for (Performer artist: performerList){
                boolean posit = false;
                for (String desc:namesList){
                    String pName = artist.getName().toLowerCase();
                    String titleForCheck = desc.toLowerCase();
                    if(pName.contains(titleForCheck)){
                        posit = true;
                    }

                }
                if(posit) {
                    List<Event> eventList = mEventDataSource.findAllEventsNR(artist);
                    for (Event e : eventList) {
                        if(e.getStartDate().isAfter(new DateTime("2014-12-16T0:0:00.000+00:00")) && e.getStartDate().isBefore(new DateTime("2014-12-17T0:0:00.000+00:00"))){
                            e.setScheduled(true);
                            mEventDataSource.createOrUpdate(e);
                        }
                    }
                }
            }
            mAdapter.refill(mFilteredEvents);
            loadEventsInBackground();
        }
        // Preset 3 repeats preset 1's title list with a third one-day window, which presets 6 and
        // 9 share.
        if (menuItem.getId()==R.id.menu_genius_3){
            ArrayList<String> namesList  = new ArrayList<String>();
            namesList.add("Breakfast");
            namesList.add("Welcome to Bulls Country");
            namesList.add("Academic Essentials");
            namesList.add("Bull Breakout 1");
            namesList.add("Residential Experience");
            namesList.add("Commuter Experience");
            namesList.add("Safety and Community Responsibility");
            namesList.add("Lunch");
            namesList.add("Release to advising");
            namesList.add("Advising/Registration");
            namesList.add("Campus Services");
            namesList.add("#NewBeginnings");
            namesList.add("Bull Breakout 2");
            namesList.add("Dinner & Ask-a-Bull");
            List<Performer> performerList = mPerformerDataSource.findAll();
            for (Performer artist: performerList){
                boolean posit = false;
                for (String desc:namesList){
                    String pName = artist.getName().toLowerCase();
                    String titleForCheck = desc.toLowerCase();
                    if(pName.contains(titleForCheck)){
                        posit = true;
                    }

                }
                if(posit) {
                    List<Event> eventList = mEventDataSource.findAllEventsNR(artist);
                    for (Event e : eventList) {
                        if(e.getStartDate().isAfter(new DateTime("2015-01-02T0:0:00.000+00:00")) && e.getStartDate().isBefore(new DateTime("2015-01-03T0:0:00.000+00:00"))){
                            e.setScheduled(true);
                            mEventDataSource.createOrUpdate(e);
                        }
                    }
                }
            }
            mAdapter.refill(mFilteredEvents);
            loadEventsInBackground();
        }
        // Preset 4 uses its own title list with preset 1's day window.
        if (menuItem.getId()==R.id.menu_genius_4){
            ArrayList<String> namesList  = new ArrayList<String>();
            namesList.add("Breakfast");
            namesList.add("Welcome to Bulls Country");
            namesList.add("Academic Essentials");
            // These titles carry the "(Parents)" suffix, so they match only performer names with
            // that suffix, while shared titles such as "Breakfast" match just as in presets 1 to
            // 3.
            namesList.add("Residential Experience (Parents)");
            namesList.add("Commuter Experience (Parents)");
            namesList.add("Safety and Community Responsibility (Parents)");
            namesList.add("Lunch (Parents)");
            namesList.add("Money Matters");
            namesList.add("Academic Support");
            namesList.add("Discover USF Services Showcase");
            namesList.add("Letting Grow: From Parenting to Coaching");
            namesList.add("Dinner & Ask-a-Bull");
            List<Performer> performerList = mPerformerDataSource.findAll();
                for (Performer artist: performerList){
                    boolean posit = false;
                    for (String desc:namesList){
                        String pName = artist.getName().toLowerCase();
                        String titleForCheck = desc.toLowerCase();
                        if(pName.contains(titleForCheck)){
                            posit = true;
                        }

                            }
                    if(posit) {
                        List<Event> eventList = mEventDataSource.findAllEventsNR(artist);
                        for (Event e : eventList) {
                            if(e.getStartDate().isAfter(new DateTime("2015-03-27T0:0:00.000+00:00")) && e.getStartDate().isBefore(new DateTime("2015-03-28T0:0:00.000+00:00"))){
                                e.setScheduled(true);
                                mEventDataSource.createOrUpdate(e);
                            }
                        }
                    }
                }
            mAdapter.refill(mFilteredEvents);
            loadEventsInBackground();
        }
        // Preset 5 uses preset 4's title list with preset 2's day window.
        if (menuItem.getId()==R.id.menu_genius_5){
            ArrayList<String> namesList  = new ArrayList<String>();
            namesList.add("Breakfast");
            namesList.add("Welcome to Bulls Country");
            namesList.add("Academic Essentials");
            namesList.add("Residential Experience (Parents)");
            namesList.add("Commuter Experience (Parents)");
            namesList.add("Safety and Community Responsibility (Parents)");
            namesList.add("Lunch (Parents)");
            namesList.add("Money Matters");
            namesList.add("Academic Support");
            namesList.add("Discover USF Services Showcase");
            namesList.add("Letting Grow: From Parenting to Coaching");
            namesList.add("Dinner & Ask-a-Bull");
            List<Performer> performerList = mPerformerDataSource.findAll();
            for (Performer artist: performerList){
                boolean posit = false;
                for (String desc:namesList){
                    String pName = artist.getName().toLowerCase();
                    String titleForCheck = desc.toLowerCase();
                    if(pName.contains(titleForCheck)){
                        posit = true;
                    }

                }
                if(posit) {
                    List<Event> eventList = mEventDataSource.findAllEventsNR(artist);
                    for (Event e : eventList) {
                        if(e.getStartDate().isAfter(new DateTime("2014-12-16T0:0:00.000+00:00")) && e.getStartDate().isBefore(new DateTime("2014-12-17T0:0:00.000+00:00"))){
                            e.setScheduled(true);
                            mEventDataSource.createOrUpdate(e);
                        }
                    }
                }
            }
            mAdapter.refill(mFilteredEvents);
            loadEventsInBackground();
        }

        // Preset 6 uses preset 4's title list with preset 3's day window.
        if (menuItem.getId()==R.id.menu_genius_6){
            ArrayList<String> namesList  = new ArrayList<String>();
            namesList.add("Breakfast");
            namesList.add("Welcome to Bulls Country");
            namesList.add("Academic Essentials");
            namesList.add("Residential Experience (Parents)");
            namesList.add("Commuter Experience (Parents)");
            namesList.add("Safety and Community Responsibility (Parents)");
            namesList.add("Lunch (Parents)");
            namesList.add("Money Matters");
            namesList.add("Academic Support");
            namesList.add("Discover USF Services Showcase");
            namesList.add("Letting Grow: From Parenting to Coaching");
            namesList.add("Dinner & Ask-a-Bull");
            List<Performer> performerList = mPerformerDataSource.findAll();
            for (Performer artist: performerList){
                boolean posit = false;
                for (String desc:namesList){
                    String pName = artist.getName().toLowerCase();
                    String titleForCheck = desc.toLowerCase();
                    if(pName.contains(titleForCheck)){
                        posit = true;
                    }

                }
                if(posit) {
                    List<Event> eventList = mEventDataSource.findAllEventsNR(artist);
                    for (Event e : eventList) {
                        if(e.getStartDate().isAfter(new DateTime("2015-01-02T0:0:00.000+00:00")) && e.getStartDate().isBefore(new DateTime("2015-01-03T0:0:00.000+00:00"))){
                            e.setScheduled(true);
                            mEventDataSource.createOrUpdate(e);
                        }
                    }
                }
            }
            mAdapter.refill(mFilteredEvents);
            loadEventsInBackground();
        }
        // Preset 7 uses preset 1's title list without "Release to advising", with preset 1's day
        // window.
        if (menuItem.getId()==R.id.menu_genius_7){
            ArrayList<String> namesList  = new ArrayList<String>();
            namesList.add("Breakfast");
            namesList.add("Welcome to Bulls Country");
            namesList.add("Academic Essentials");
            namesList.add("Bull Breakout 1");
            namesList.add("Residential Experience");
            namesList.add("Commuter Experience");
            namesList.add("Safety and Community Responsibility");
            namesList.add("Lunch");
            // With "Release to advising" gone, performers whose names contain only that title are
            // no longer matched by presets 7 to 9.
            namesList.add("Advising/Registration");
            namesList.add("Campus Services");
            namesList.add("#NewBeginnings");
            namesList.add("Bull Breakout 2");
            namesList.add("Dinner & Ask-a-Bull");
            List<Performer> performerList = mPerformerDataSource.findAll();
            for (Performer artist: performerList){
                boolean posit = false;
                for (String desc:namesList){
                    String pName = artist.getName().toLowerCase();
                    String titleForCheck = desc.toLowerCase();
                    if(pName.contains(titleForCheck)){
                        posit = true;
                    }

                }
                if(posit) {
                    List<Event> eventList = mEventDataSource.findAllEventsNR(artist);
                    for (Event e : eventList) {
                        if(e.getStartDate().isAfter(new DateTime("2015-03-27T0:0:00.000+00:00")) && e.getStartDate().isBefore(new DateTime("2015-03-28T0:0:00.000+00:00"))){
                            e.setScheduled(true);
                            mEventDataSource.createOrUpdate(e);
                        }
                    }
                }
            }
            mAdapter.refill(mFilteredEvents);
            loadEventsInBackground();
        }

        // Preset 8 uses preset 7's title list with preset 2's day window.
        if (menuItem.getId()==R.id.menu_genius_8){
            ArrayList<String> namesList  = new ArrayList<String>();
            namesList.add("Breakfast");
            namesList.add("Welcome to Bulls Country");
            namesList.add("Academic Essentials");
            namesList.add("Bull Breakout 1");
            namesList.add("Residential Experience");
            namesList.add("Commuter Experience");
            namesList.add("Safety and Community Responsibility");
            namesList.add("Lunch");
            namesList.add("Advising/Registration");
            namesList.add("Campus Services");
            namesList.add("#NewBeginnings");
            namesList.add("Bull Breakout 2");
            namesList.add("Dinner & Ask-a-Bull");
            List<Performer> performerList = mPerformerDataSource.findAll();
            for (Performer artist: performerList){
                boolean posit = false;
                for (String desc:namesList){
                    String pName = artist.getName().toLowerCase();
                    String titleForCheck = desc.toLowerCase();
                    if(pName.contains(titleForCheck)){
                        posit = true;
                    }

                }
                if(posit) {
                    List<Event> eventList = mEventDataSource.findAllEventsNR(artist);
                    for (Event e : eventList) {
                        if(e.getStartDate().isAfter(new DateTime("2014-12-16T0:0:00.000+00:00")) && e.getStartDate().isBefore(new DateTime("2014-12-17T0:0:00.000+00:00"))){
                            e.setScheduled(true);
                            mEventDataSource.createOrUpdate(e);
                        }
                    }
                }
            }
            mAdapter.refill(mFilteredEvents);
            loadEventsInBackground();
        }
        // Preset 9 uses preset 7's title list with preset 3's day window.
        if (menuItem.getId()==R.id.menu_genius_9){
            ArrayList<String> namesList  = new ArrayList<String>();
            namesList.add("Breakfast");
            namesList.add("Welcome to Bulls Country");
            namesList.add("Academic Essentials");
            namesList.add("Bull Breakout 1");
            namesList.add("Residential Experience");
            namesList.add("Commuter Experience");
            namesList.add("Safety and Community Responsibility");
            namesList.add("Lunch");
            namesList.add("Advising/Registration");
            namesList.add("Campus Services");
            namesList.add("#NewBeginnings");
            namesList.add("Bull Breakout 2");
            namesList.add("Dinner & Ask-a-Bull");
            List<Performer> performerList = mPerformerDataSource.findAll();
            for (Performer artist: performerList){
                boolean posit = false;
                for (String desc:namesList){
                    String pName = artist.getName().toLowerCase();
                    String titleForCheck = desc.toLowerCase();
                    if(pName.contains(titleForCheck)){
                        posit = true;
                    }

                }
                if(posit) {
                    List<Event> eventList = mEventDataSource.findAllEventsNR(artist);
                    for (Event e : eventList) {
                        if(e.getStartDate().isAfter(new DateTime("2015-01-02T0:0:00.000+00:00")) && e.getStartDate().isBefore(new DateTime("2015-01-03T0:0:00.000+00:00"))){
                            e.setScheduled(true);
                            mEventDataSource.createOrUpdate(e);
                        }
                    }
                }
            }
            mAdapter.refill(mFilteredEvents);
            // As in the other presets, the reload runs on the background thread and its results
            // reach the list through onEventsLoaded.
            loadEventsInBackground();
        }
    }
}
