/*
 * Loads the event package into the local data sources at process start and refreshes it from the
 * server. init reads the stored AppInfo. With none stored it parses the bundled raw package, which
 * then starts a download; otherwise it downloads straight away. Both paths end in onJsonReceived,
 * which deserializes the package with Gson, writes each list through its data source, reports each
 * failing part to Flurry and posts DataUpdatedEvent on the bus. mAppInfo is the shared state: it
 * is read at start, replaced from each package and exposed through getAppInfo.
 */
package com.dorsavia.eventcast;

import android.app.Application;

import com.flurry.android.FlurryAgent;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.dorsavia.eventcast.db.AppInfoDataSource;
import com.dorsavia.eventcast.db.EventDataSource;
import com.dorsavia.eventcast.db.InfoDataSource;
import com.dorsavia.eventcast.db.NewsDataSource;
import com.dorsavia.eventcast.db.PerformerDataSource;
import com.dorsavia.eventcast.db.PerformerTypeDataSource;
import com.dorsavia.eventcast.db.VendorDataSource;
import com.dorsavia.eventcast.db.VendorTypeDataSource;
import com.dorsavia.eventcast.db.VenueDataSource;
import com.dorsavia.eventcast.eventbus.EventBus;
import com.dorsavia.eventcast.eventbus.events.DataUpdatedEvent;
import com.dorsavia.eventcast.json.GsonHelper;
import com.dorsavia.eventcast.model.AppInfo;
import com.dorsavia.eventcast.model.DashboardJson;
import com.dorsavia.eventcast.model.Event;
import com.dorsavia.eventcast.model.Info;
import com.dorsavia.eventcast.model.News;
import com.dorsavia.eventcast.model.Performer;
import com.dorsavia.eventcast.model.PerformerType;
import com.dorsavia.eventcast.model.Vendor;
import com.dorsavia.eventcast.model.VendorType;
import com.dorsavia.eventcast.model.Venue;
import com.dorsavia.eventcast.util.MyLog;
import com.dorsavia.eventcast.util.RawReader;
import com.parse.Parse;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EApplication;
import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

@EApplication
public class EventCastApplication extends Application {
    /**
     * Null until init reads the stored row. A parsed package that has an AppInfo replaces it, and
     * onJsonReceived builds a blank one holding only the time zone when it is still null.
     */
    private AppInfo mAppInfo;
    /**
     * Set in init, so getInstance returns null until the subclass's onCreate has injected the
     * beans and run init.
     */
    private static EventCastApplication sInstance;

    @Bean
    AppInfoDataSource mAppInfoDataSource;

    @Bean
    VendorDataSource mVendorDataSource;

    @Bean
    VenueDataSource mVenueDataSource;

    @Bean
    EventDataSource mEventDataSource;

    @Bean
    InfoDataSource mInfoDataSource;

    @Bean
    PerformerTypeDataSource mPerformerTypeDataSource;

    @Bean
    PerformerDataSource mPerformerDataSource;

    @Bean
    VendorTypeDataSource mVendorTypeDataSource;

    @Bean
    NewsDataSource mNewsDataSource;

    @Bean
    EventBus mBus;

    public static EventCastApplication getInstance() {
        return sInstance;
    }

    /**
     * Runs on a background executor through the generated subclass. Only IOException is handled
     * here, and onJsonReceived skips a body that is not a package; anything else thrown goes to the
     * default uncaught-exception handler.
     */
    @Background
    public void downloadJson() {
        try {
            String json;
            InputStream is = null;
            StringWriter sw = null;

            HttpClient httpclient = new DefaultHttpClient();
            // A POST with no body to the URL in the json_url string resource; the no-cache header
            // asks caches along the way for a fresh copy.
            HttpPost httppost = new HttpPost(getString(R.string.json_url));
            httppost.setHeader("Cache-Control", "no-cache");
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            is = entity.getContent();
            sw = new StringWriter();
            try {
                IOUtils.copy(is, sw);
            } finally {
                // Closing in finally releases the stream even when the copy fails; that
                // IOException still reaches the outer catch.
                is.close();
            }
            json = sw.toString();
            // The status code is not checked, so the body of any response is passed on. With
            // isNeccesary false, a downloaded package never starts another download.
            onJsonReceived(json, false);

        } catch (IOException e) {
            MyLog.e(EventCastApplication.class, "Failed to download package", e);

            Map<String, String> params = new HashMap<>();
            // The Flurry outcome carries the exception text, so each kind of connection failure
            // shows up separately.
            params.put("Outcome", "Error in http connection " + e.toString());
            FlurryAgent.logEvent("Package Download/Parse", params);
        }
    }

    /**
     * Runs from init_ once all beans are set and before Application.onCreate. On first start the
     * bundled package is parsed on the calling thread, so data is stored before any activity
     * starts. Later starts keep the stored data and refresh in the background.
     */
    @AfterInject
    public void init() {
        Parse.initialize(this, getString(R.string.parse_app_id), getString(R.string.parse_client_key));
        EventCastApplication.sInstance = this;
        mAppInfo = mAppInfoDataSource.read();
        if (mAppInfo == null) {
            getJsonFromResources();
        } else {
            downloadJson();
        }
    }

    /**
     * Parses with isNeccesary true, which makes onJsonReceived follow the bundled data with a
     * download.
     */
    void getJsonFromResources() {
        String json = RawReader.read(this, R.raw.package_json);
        onJsonReceived(json, true);
    }

    public AppInfo getAppInfo() {
        return mAppInfo;
    }

    /**
     * Runs on the caller's thread: the main thread for the bundled package, the background
     * executor for a download. Each of the nine parts (AppInfo and eight lists) is checked on its
     * own. A missing or failed part is reported and the rest are still written, and success stays
     * true only when every check passes.
     */
    public void onJsonReceived(String json, boolean isNeccesary) {
        boolean success = true;
        Map<String, String> params;
        // Applies only when no AppInfo was stored or parsed earlier. The blank AppInfo takes its
        // time zone from the first element of the AppInfo array, read with a plain JsonParser
        // before the Gson parse. If the lookup throws one of the two caught types, it keeps no
        // time zone.
        if (mAppInfo == null) {
            mAppInfo = new AppInfo();
            try {
                String value = new JsonParser().parse(json).getAsJsonObject().get("AppInfo").getAsJsonArray().get(0)
                        .getAsJsonObject().get("timeZoneLong").getAsString();
                mAppInfo.setTimeZoneLong(value);
            } catch (ClassCastException|IllegalStateException ex) {
                MyLog.e(EventCastApplication.class, "Failed to parse timezone");
            }
        }
        DashboardJson dashBoardJson;
        try {
            dashBoardJson = GsonHelper.getGson().fromJson(json, DashboardJson.class);
        } catch (JsonParseException ex) {
            dashBoardJson = null;
        }
        // An empty body or one that is not JSON (an error page) changes nothing.
        if (dashBoardJson == null) {
            MyLog.e(EventCastApplication.class, "Package Download/Parse failed");
            // Returning here skips the bus post and, for the bundled package, the follow-up
            // download.
            return;
        }

        AppInfo appInfo = dashBoardJson.getAppInfo();
        // With no AppInfo in the package the loaded one and the stored row are kept.
        if (appInfo != null) {
            mAppInfo = appInfo;
            // Once this row is written, the next start's read in init finds it and skips the
            // bundled package.
            mAppInfoDataSource.createOrUpdate(mAppInfo);
        } else {
            MyLog.e(EventCastApplication.class, "Package Download/Parse failed");

            params = new HashMap<>();
            params.put("Outcome", "AppInfo JSONArray Fail");
            FlurryAgent.logEvent("Package Download/Parse", params);
            success = false;
        }

        boolean eventSuccess = false;
        List<Event> events = dashBoardJson.getEvents();
        if (events != null) {
            // Stored events are read before they are overwritten. Each one marked scheduled passes
            // its flag to the incoming event with the same id. Example: stored #7 is scheduled and
            // the package holds #7 and #9, so #7 is written scheduled and #9 as parsed.
            final List<Event> oldEvents = mEventDataSource.findAll();
            for (Event e : oldEvents) {
                if (e.isScheduled()) {
                    for (Event e2 : events) {
                        if (e.getId() == e2.getId()) {
                            MyLog.d(EventCastApplication.class, "Copied scheduled event #" + e2.getId());
                            // Preserve the schedule status
                            e2.setScheduled(true);
                            break;
                        }
                    }
                }
            }
            // eventSuccess stays false when the list is absent, so a package without events counts
            // as a failure just like a failed write.
            eventSuccess = mEventDataSource.createOrUpdate(events);
        }
        if (!eventSuccess) {
            params = new HashMap<>();
            params.put("Outcome", "Events JSONArray Fail");
            FlurryAgent.logEvent("Package Download/Parse", params);
            success = false;
        }

        // Info, news, performers, performer types, vendors, vendor types and venues follow the
        // same pattern: a null list or a false write logs its own Outcome and clears success.
        boolean infoSuccess = false;
        List<Info> infos = dashBoardJson.getInfos();
        if (infos != null) {
            infoSuccess = mInfoDataSource.createOrUpdate(infos);
        }
        if (!infoSuccess) {

            params = new HashMap<>();
            params.put("Outcome", "Information JSONArray Fail");
            FlurryAgent.logEvent("Package Download/Parse", params);
            success = false;
        }

        boolean newsSuccess = false;
        List<News> news = dashBoardJson.getNews();
        if (news != null) {
            newsSuccess = mNewsDataSource.createOrUpdate(news);
        }
        if (!newsSuccess) {
            params = new HashMap<>();
            params.put("Outcome", "News JSONArray Fail");
            FlurryAgent.logEvent("Package Download/Parse", params);
            success = false;
        }

        boolean performerSuccess = false;
        List<Performer> performers = dashBoardJson.getPerformers();
        if (performers != null) {
            performerSuccess = mPerformerDataSource.createOrUpdate(performers);
        }
        if (!performerSuccess) {
            params = new HashMap<>();
            params.put("Outcome", "Performers JSONArray Fail");
            FlurryAgent.logEvent("Package Download/Parse", params);
            success = false;
        }

        boolean performerTypeSuccess = false;
        List<PerformerType> performerTypes = dashBoardJson.getPerformerTypes();
        if (performerTypes != null) {
            performerTypeSuccess = mPerformerTypeDataSource.createOrUpdate(performerTypes);
        }
        if (!performerTypeSuccess) {
            params = new HashMap<>();
            params.put("Outcome", "Performer Types JSONArray Fail");
            FlurryAgent.logEvent("Package Download/Parse", params);
            success = false;
        }

        boolean vendorSuccess = false;
        List<Vendor> vendors = dashBoardJson.getVendors();
        if (vendors != null) {
            vendorSuccess = mVendorDataSource.createOrUpdate(vendors);
        }
        if (!vendorSuccess) {
            params = new HashMap<>();
            params.put("Outcome", "Vendors JSONArray Fail");
            FlurryAgent.logEvent("Package Download/Parse", params);
            success = false;
        }

        boolean vendorTypeSuccess = false;
        List<VendorType> vendorTypes = dashBoardJson.getVendorTypes();
        if (vendorTypes != null) {
            vendorTypeSuccess = mVendorTypeDataSource.createOrUpdate(vendorTypes);
        }
        if (!vendorTypeSuccess) {
            params = new HashMap<>();
            params.put("Outcome", "VendorTypes JSONArray Fail");
            FlurryAgent.logEvent("Package Download/Parse", params);
            success = false;
        }

        boolean venSuccess = false;
        List<Venue> venues = dashBoardJson.getVenues();
        if (venues != null) {
            venSuccess = mVenueDataSource.createOrUpdate(venues);
        }
        if (!venSuccess) {
            params = new HashMap<>();
            params.put("Outcome", "Venues JSONArray Fail");
            FlurryAgent.logEvent("Package Download/Parse", params);
            success = false;
        }

        // Reached only when all nine checks passed. Each failure was already logged above, and the
        // post below still happens.
        if (success) {
            params = new HashMap<>();
            params.put("Outcome", "All worked");
            FlurryAgent.logEvent("Package Download/Parse", params);

        }
        if (isNeccesary) {
            // The data came from the bundled resources on first start; fetch the latest package from the server
            downloadJson();
        }
        // Posted after every parse that got past the null check, even when some lists failed.
        // downloadJson only queues a background task, so this post does not wait for the download.
        mBus.post(new DataUpdatedEvent());
    }
}
