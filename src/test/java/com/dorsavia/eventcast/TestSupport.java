package com.dorsavia.eventcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.dorsavia.eventcast.db.OrmLiteDatabaseHelper;
import com.dorsavia.eventcast.eventbus.EventBus_;
import com.dorsavia.eventcast.fragment.FragmentType;
import com.dorsavia.eventcast.model.AppInfo;
import com.dorsavia.eventcast.model.Event;
import com.dorsavia.eventcast.model.Info;
import com.dorsavia.eventcast.model.LeftMenuItem;
import com.dorsavia.eventcast.model.News;
import com.dorsavia.eventcast.model.Performer;
import com.dorsavia.eventcast.model.PerformerType;
import com.dorsavia.eventcast.model.RightMenuItem;
import com.dorsavia.eventcast.model.Vendor;
import com.dorsavia.eventcast.model.VendorType;
import com.dorsavia.eventcast.model.Venue;
import com.dorsavia.eventcast.stub.ContentServer;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.table.TableUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.SQLException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * Waits for the app's background work, serves content on the port the app asks, and clears the
 * library singletons that Robolectric keeps from one test to the next.
 */
public final class TestSupport {

    public static final int PORT = 8765;

    private TestSupport() {
    }

    /** Runs the main looper and waits until the background executor is idle. */
    public static void settle() {
        until(() -> true);
    }

    /**
     * Runs the main looper (20 ms of its clock at a time, so layout passes happen) and waits for
     * the background executor's threads, until both are idle on two polls in a row and the
     * condition holds (10 s). A worker that has just taken a task from the queue counts it in
     * neither of the executor's figures, so one idle poll is not enough.
     */
    public static void until(BooleanSupplier condition) {
        ThreadPoolExecutor executor = (ThreadPoolExecutor) BackgroundExecutor.DEFAULT_EXECUTOR;
        long end = System.currentTimeMillis() + 10000;
        int idlePolls = 0;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            idlePolls = executor.getCompletedTaskCount() == executor.getTaskCount()
                    && shadowOf(Looper.getMainLooper()).isIdle() ? idlePolls + 1 : 0;
            if (idlePolls >= 2 && condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Empties every table, then stores the package as a downloaded one is stored. */
    public static void load(String json) throws SQLException, JSONException {
        settle();
        EventCastApplication app = EventCastApplication.getInstance();
        OrmLiteDatabaseHelper helper = OpenHelperManager.getHelper(app, OrmLiteDatabaseHelper.class);
        for (Class<?> table : new Class<?>[] {AppInfo.class, Event.class, Info.class, News.class, Performer.class,
                PerformerType.class, Vendor.class, VendorType.class, Venue.class}) {
            TableUtils.clearTable(helper.getConnectionSource(), table);
        }
        // Dates are read in the stored zone, so the package's own zone is taken first, as the
        // app does on its first start.
        app.getAppInfo().setTimeZoneLong(new JSONObject(json).getJSONArray("AppInfo").getJSONObject(0).optString("timeZoneLong", null));
        app.onJsonReceived(json, false);
        settle();
    }

    /** Starts the launcher activity through its lifecycle and waits for its loads. */
    public static MainActivity_ startMain() {
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        ListView menu = (ListView) activity.findViewById(R.id.menu_left);
        until(() -> menu.getCount() > 0);
        settle();
        return activity;
    }

    /** Chooses the left menu entry of that type and waits for the screen's loads. */
    public static Fragment open(MainActivity_ activity, FragmentType type) {
        ListView menu = (ListView) activity.findViewById(R.id.menu_left);
        for (int i = 0; i < menu.getCount(); i++) {
            if (((LeftMenuItem) menu.getItemAtPosition(i)).getType() == type) {
                menu.performItemClick(null, i, i);
                settle();
                return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            }
        }
        throw new AssertionError(type + " is not in the menu");
    }

    /** Waits until the list shows these rows (each row's text), then checks them. */
    public static void expectRows(ListView list, String... expected) {
        List<String> rows = Arrays.asList(expected);
        try {
            until(() -> rows.equals(rows(list)));
        } catch (AssertionError e) {
            assertEquals(rows, rows(list));
        }
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add(String.valueOf(list.getItemAtPosition(i)));
        }
        return rows;
    }

    /** Clicks a row of a list, as a tap on it does. */
    public static void click(ListView list, int position) {
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        settle();
    }

    /** Chooses the right menu item with that title. */
    public static void chooseRight(MainActivity_ activity, String title) {
        ListView menu = (ListView) activity.findViewById(R.id.menu_right);
        for (int i = 0; i < menu.getCount(); i++) {
            if (title.equals(((RightMenuItem) menu.getItemAtPosition(i)).getTitle())) {
                click(menu, i);
                return;
            }
        }
        throw new AssertionError(title + " is not in the right menu");
    }

    /** Serves the given files (name to content) on PORT, as the content server does. */
    public static HttpServer serve(Map<String, String> files) throws IOException {
        File folder = Files.createTempDirectory("content").toFile();
        for (Map.Entry<String, String> file : files.entrySet()) {
            Files.write(new File(folder, file.getKey()).toPath(), file.getValue().getBytes(StandardCharsets.UTF_8));
        }
        return ContentServer.start(folder, PORT);
    }

    /** Closes the database helper and drops the bus, so the next test's app starts afresh. */
    public static void reset() throws ReflectiveOperationException {
        settle();
        Field helper = OpenHelperManager.class.getDeclaredField("helper");
        helper.setAccessible(true);
        OrmLiteSqliteOpenHelper open = (OrmLiteSqliteOpenHelper) helper.get(null);
        if (open != null) {
            open.close();
        }
        helper.set(null, null);
        Field count = OpenHelperManager.class.getDeclaredField("instanceCount");
        count.setAccessible(true);
        count.set(null, 0);
        Field bus = EventBus_.class.getDeclaredField("instance_");
        bus.setAccessible(true);
        bus.set(null, null);
    }
}
