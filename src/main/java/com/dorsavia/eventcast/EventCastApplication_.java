/*
 * Wires up EventCastApplication for AndroidAnnotations. onCreate records the instance, assigns
 * every @Bean field from its singleton, calls init and only then runs the framework onCreate.
 * downloadJson is overridden to queue the parent method on BackgroundExecutor, and any Throwable
 * goes to the default uncaught-exception handler.
 */
package com.dorsavia.eventcast;

import com.dorsavia.eventcast.db.AppInfoDataSource_;
import com.dorsavia.eventcast.db.EventDataSource_;
import com.dorsavia.eventcast.db.InfoDataSource_;
import com.dorsavia.eventcast.db.NewsDataSource_;
import com.dorsavia.eventcast.db.PerformerDataSource_;
import com.dorsavia.eventcast.db.PerformerTypeDataSource_;
import com.dorsavia.eventcast.db.VendorDataSource_;
import com.dorsavia.eventcast.db.VendorTypeDataSource_;
import com.dorsavia.eventcast.db.VenueDataSource_;
import com.dorsavia.eventcast.eventbus.EventBus_;

import org.androidannotations.api.BackgroundExecutor;

public final class EventCastApplication_
    extends EventCastApplication
{
    /**
     * Kept apart from the parent's sInstance. setForTesting changes only this one, so
     * EventCastApplication.getInstance still returns the instance set in init.
     */
    private static EventCastApplication INSTANCE_;

    public static EventCastApplication getInstance() {
        return INSTANCE_;
    }

    public static void setForTesting(EventCastApplication app) {
        INSTANCE_ = app;
    }

    @Override
    public void onCreate() {
        INSTANCE_ = this;
        // Injection and init run before super.onCreate, so on first start the bundled-package
        // parse finishes inside onCreate.
        init_();
        super.onCreate();
    }

    /**
     * Beans must be assigned before init, because init reads mAppInfoDataSource at once.
     */
    private void init_() {
        mVendorDataSource = VendorDataSource_.getInstance_(this);
        mVenueDataSource = VenueDataSource_.getInstance_(this);
        mEventDataSource = EventDataSource_.getInstance_(this);
        mInfoDataSource = InfoDataSource_.getInstance_(this);
        mPerformerTypeDataSource = PerformerTypeDataSource_.getInstance_(this);
        mPerformerDataSource = PerformerDataSource_.getInstance_(this);
        mAppInfoDataSource = AppInfoDataSource_.getInstance_(this);
        mVendorTypeDataSource = VendorTypeDataSource_.getInstance_(this);
        mNewsDataSource = NewsDataSource_.getInstance_(this);
        mBus = EventBus_.getInstance_(this);
        init();
    }

    @Override
    public void downloadJson() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    _downloadJson();
                } catch (final Throwable e) {
                    // The Throwable is handled the way an uncaught exception on that thread would
                    // be.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    private void _downloadJson() {
        // Calls the parent body directly; calling downloadJson here would queue the task again
        // instead of running it.
        super.downloadJson();
    }

}
