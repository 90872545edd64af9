package com.dorsavia.eventcast;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorsavia.eventcast.eventbus.EventBus_;
import com.dorsavia.eventcast.stub.ContentServer;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Waits for the app's background work, serves content on the port the app asks, and clears the
 * library singletons that Robolectric keeps from one test to the next.
 */
public final class TestSupport {

    public static final int PORT = 8765;

    private TestSupport() {
    }

    /** Runs the main looper until no background task is left and the looper is idle. */
    public static void settle() {
        until(() -> pendingTasks() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper and waits for background threads until the condition holds (10 s). */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static int pendingTasks() {
        try {
            Field field = BackgroundExecutor.class.getDeclaredField("TASKS");
            field.setAccessible(true);
            List<?> tasks = (List<?>) field.get(null);
            synchronized (BackgroundExecutor.class) {
                return tasks.size();
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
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
