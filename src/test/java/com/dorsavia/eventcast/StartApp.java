/*
 * Runs the app with nothing stored in advance. The content server answers on TestSupport.PORT from
 * the raw resources folder, the app downloads and shows that content, and the action bar title,
 * the left menu titles and the Line Up rows are printed. Nothing is asserted beyond the waits
 * succeeding.
 */
package com.dorsavia.eventcast;

import android.widget.ListView;
import android.widget.TextView;

import com.dorsavia.eventcast.model.LeftMenuItem;
import com.dorsavia.eventcast.stub.ContentServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its host does: the content stand-in serves the bundled package, Robolectric
 * creates EventCastApplication_ and runs MainActivity_, and the screen is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The folder path is relative, so it resolves against the working directory and only finds
        // the files when run from the project root.
        HttpServer server = ContentServer.start(new File("src/main/res/raw"), TestSupport.PORT);
        try {
            MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
            ListView lineUp = (ListView) activity.findViewById(R.id.list1);
            ListView menu = (ListView) activity.findViewById(R.id.menu_left);
            // Both lists fill from background loads, so this polls until each has at least one
            // row, failing after 10 s.
            TestSupport.until(() -> lineUp.getCount() > 0 && menu.getCount() > 0);
            TestSupport.settle();

            System.out.println("Title: " + ((TextView) activity.findViewById(R.id.actionbar_title)).getText());
            System.out.println("Menu:");
            for (int i = 0; i < menu.getCount(); i++) {
                System.out.println("  " + ((LeftMenuItem) menu.getItemAtPosition(i)).getTitle());
            }
            System.out.println("Line Up:");
            for (int i = 0; i < lineUp.getCount(); i++) {
                // Each row is printed through its item's toString.
                System.out.println("  " + lineUp.getItemAtPosition(i));
            }
        } finally {
            // Runs in finally so the port is freed even when a wait fails; stop(0) ends at once
            // without waiting for open exchanges.
            server.stop(0);
        }
    }
}
