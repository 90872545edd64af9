/*
 * Opens the app's SQLite database through ORMLite and creates a table for each listed model class
 * when the database is first created. It also offers a batch write helper used by the data
 * sources' list overloads. The data source subclasses obtain this helper from OpenHelperManager
 * and ask it for their DAOs.
 */
package com.dorsavia.eventcast.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.dorsavia.eventcast.model.AppInfo;
import com.dorsavia.eventcast.model.Event;
import com.dorsavia.eventcast.model.Info;
import com.dorsavia.eventcast.model.News;
import com.dorsavia.eventcast.model.Performer;
import com.dorsavia.eventcast.model.PerformerType;
import com.dorsavia.eventcast.model.Vendor;
import com.dorsavia.eventcast.model.VendorType;
import com.dorsavia.eventcast.model.Venue;
import com.dorsavia.eventcast.util.MyLog;

import java.sql.SQLException;
import java.util.Collection;
import java.util.concurrent.Callable;

public class OrmLiteDatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "eventcast.db";
    /**
     * Passed to the open helper. Android compares it with the stored version to decide whether
     * onUpgrade runs.
     */
    private static final int DATABASE_VERSION = 3;

    /**
     * Every class listed here gets a table in onCreate. A model left out would have no table on a
     * fresh install.
     */
    private static final Class[] TABLES = {
            AppInfo.class,
            Event.class,
            Info.class,
            News.class,
            Performer.class,
            PerformerType.class,
            Vendor.class,
            VendorType.class,
            Venue.class
    };

    public OrmLiteDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // A failure creating one table is logged and the loop continues, so the remaining tables
        // are still attempted.
        for (int i=0; i<TABLES.length; i++) {
            try {
                TableUtils.createTable(connectionSource, TABLES[i]);
            } catch (SQLException e) {
                MyLog.e(OrmLiteDatabaseHelper.class, e);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    /**
     * Runs createOrUpdate on each element inside the DAO's callBatchTasks and returns true only if
     * the whole callable finishes. The first element that throws stops the loop, so later elements
     * are not written. Any exception, including the one a null collection causes, is logged and
     * gives false. An empty collection returns true.
     */
    public static boolean createOrUpdateRecords(final Dao dao, final Collection collection) {
        boolean success;
        try {
            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (Object o : collection)
                        dao.createOrUpdate(o);
                    return null;
                }
            });
            success = true;
        } catch (Exception e) {
            MyLog.e(OrmLiteDatabaseHelper.class, e);
            success = false;
        }
        return success;
    }
}
