/*
 * Robolectric tests of the info screen and the contact entries of the right-hand menu. Each test
 * loads a package, starts the main activity and opens the info fragment, then checks the list rows
 * or the toast and the intent a menu choice starts. Which contact entries appear depends on the
 * AppInfo contact fields and on whether the device reports telephony.
 */
package com.dorsavia.eventcast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsavia.eventcast.fragment.FragmentType;
import com.dorsavia.eventcast.model.RightMenuItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The info entries and the contact actions. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void listsEntriesAndEmailsTheContactAddress() throws Exception {
        TestSupport.load("""
                {"AppInfo":[{"name":"Test Fest","playingIconName":"p@2x.png","playingText":"Playing","timeZoneLong":"UTC",
                  "contactEmail":"help@example.com","contactPhone":"555-0199"}],
                 "Information":[{"id":1,"title":"Parking","body":"Lot B."},{"id":2,"title":"","body":"null"}]}
                """);
        MainActivity_ activity = TestSupport.startMain();
        ListView list = (ListView) TestSupport.open(activity, FragmentType.info).getView().findViewById(R.id.list1);
        // Rows are read only once both entries are listed.
        TestSupport.until(() -> list.getCount() == 2);
        assertEquals("Parking / Lot B.", row(list, 0));
        // An empty title and a body holding the literal text null both show fallback labels.
        assertEquals("No Title / No Content", row(list, 1));

        ListView menu = (ListView) activity.findViewById(R.id.menu_right);
        // A phone number is also set, yet telephony is not reported in this test, so Email is the
        // only entry.
        assertEquals(1, menu.getCount());
        TestSupport.chooseRight(activity, "Email");
        // The email intent is wrapped in a chooser, whose EXTRA_INTENT holds the ACTION_SEND
        // intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[] {"help@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void noEntriesToastsAndTelephonyWithoutEmailOffersOnlyCall() throws Exception {
        TestSupport.load("""
                {"AppInfo":[{"name":"Test Fest","playingIconName":"p@2x.png","playingText":"Playing","timeZoneLong":"UTC",
                  "contactEmail":"","contactPhone":"555-0199"}],"Information":[]}
                """);
        // Telephony must be reported for the Call entry to be offered.
        shadowOf(EventCastApplication.getInstance().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        MainActivity_ activity = TestSupport.startMain();
        TestSupport.open(activity, FragmentType.info);
        // The empty-list toast may appear after the fragment opens, so the test waits for it.
        TestSupport.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No info yet! Check back soon.", ShadowToast.getTextOfLatestToast());

        ListView menu = (ListView) activity.findViewById(R.id.menu_right);
        // An empty contactEmail gives no Email entry, leaving Call alone.
        assertEquals(1, menu.getCount());
        assertEquals("Call", ((RightMenuItem) menu.getItemAtPosition(0)).getTitle());
        TestSupport.chooseRight(activity, "Call");
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The tel: URI carries contactPhone exactly as given.
        assertEquals("tel:555-0199", call.getDataString());
    }

    private static String row(ListView list, int position) {
        // Binds a fresh row through the adapter, passing no view to reuse.
        android.view.View view = list.getAdapter().getView(position, null, list);
        return ((TextView) view.findViewById(R.id.txtTitle)).getText() + " / " + ((TextView) view.findViewById(R.id.txtTitle2)).getText();
    }
}
