/*
 * Exercises the vendors screen with two vendor types and three vendors. The type spinner picks
 * which vendors the list shows, and tapping a row opens a detail screen. That screen's right menu
 * offers Share, plus Twitter and Website for a vendor whose fields are filled.
 * openSecondTypeDetail is the path shared by two tests. A later package stored directly must
 * refresh the open list.
 */
package com.dorsavia.eventcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorsavia.eventcast.fragment.FragmentType;
import com.dorsavia.eventcast.fragment.VendorsFragment;
import com.dorsavia.eventcast.model.RightMenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Vendors by type, the vendor detail page and its right menu. */
@RunWith(RobolectricTestRunner.class)
public class VendorsTest {

    /**
     * Type 1's two vendors have empty twitterName and website, while type 2's single vendor has
     * both filled. The right-menu tests rely on that split, and the website deliberately lacks a
     * scheme.
     */
    private static final String PACKAGE = """
            {"AppInfo":[{"name":"Test Fest","playingIconName":"p@2x.png","playingText":"Playing","timeZoneLong":"UTC"}],
             "VendorTypes":[{"id":1,"pluralTitle":"Food Trucks","iconName":"f@2x.png","sortOrder":1},
                            {"id":2,"pluralTitle":"Shirts","iconName":"s@2x.png","sortOrder":2}],
             "Vendors":[{"id":1,"name":"Taco Van","vendorTypeId":1,"bio":"Tacos.","twitterName":"","website":""},
                        {"id":2,"name":"Bun Cart","vendorTypeId":1,"bio":"Buns.","twitterName":"","website":""},
                        {"id":3,"name":"Tee Tent","vendorTypeId":2,"bio":"Shirts and posters.",
                         "twitterName":"teetent","website":"example.com/tees"}]}
            """;

    @Before
    public void setUp() {
        // Selects as a device does: one callback, after layout.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void tearDown() throws Exception {
        // System properties are process-wide, so clearing this keeps the real spinner selection
        // from applying to other test classes run in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        TestSupport.reset();
    }

    /**
     * Returns the activity with Tee Tent's detail screen showing, after passing through the first
     * type's list.
     */
    private MainActivity_ openSecondTypeDetail() throws Exception {
        TestSupport.load(PACKAGE);
        MainActivity_ activity = TestSupport.startMain();
        VendorsFragment vendors = (VendorsFragment) TestSupport.open(activity, FragmentType.vendors);
        Spinner spinner = (Spinner) vendors.getView().findViewById(R.id.date_spinner);
        ListView list = (ListView) vendors.getView().findViewById(R.id.list1);
        // The types load in the background; then the spinner selects the first one.
        TestSupport.expectRows(list, "Taco Van", "Bun Cart");
        // One spinner entry per VendorType in the package.
        assertEquals(2, spinner.getCount());
        // Position 1 is the second type, whose only vendor is Tee Tent; expectRows waits for the
        // reload the selection triggers.
        spinner.setSelection(1);
        TestSupport.expectRows(list, "Tee Tent");
        // click settles after the tap, so the detail screen is in place when the activity is
        // returned.
        TestSupport.click(list, 0);
        return activity;
    }

    @Test
    public void typeListsItsVendorsAndDetailSharesTheName() throws Exception {
        MainActivity_ activity = openSecondTypeDetail();
        assertEquals("Tee Tent", ((TextView) activity.findViewById(R.id.actionbar_title)).getText().toString());
        // The vendor's bio fills the footer text view.
        assertEquals("Shirts and posters.", ((TextView) activity.findViewById(R.id.footertextview)).getText().toString());

        TestSupport.chooseRight(activity, "Share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share goes through a chooser, and the actual send intent is nested inside it.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The text combines the vendor's name with AppInfo's name.
        assertEquals("Excited to see Tee Tent this year at Test Fest!", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void twitterAndWebsiteOpenTheBrowserWithAScheme() throws Exception {
        MainActivity_ activity = openSecondTypeDetail();
        ListView menu = (ListView) activity.findViewById(R.id.menu_right);
        // Share, Twitter and Website make three items, with Website last.
        assertEquals(3, menu.getCount());
        assertEquals("Website", ((RightMenuItem) menu.getItemAtPosition(2)).getTitle());

        TestSupport.chooseRight(activity, "Twitter");
        // The twitterName is appended to the https Twitter address.
        assertEquals("https://twitter.com/teetent", shadowOf(activity).getNextStartedActivity().getDataString());
        TestSupport.chooseRight(activity, "Website");
        assertEquals("http://example.com/tees", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void vendorWithoutTwitterOrWebsiteOffersOnlyShare() throws Exception {
        TestSupport.load(PACKAGE);
        MainActivity_ activity = TestSupport.startMain();
        ListView list = (ListView) TestSupport.open(activity, FragmentType.vendors).getView().findViewById(R.id.list1);
        TestSupport.expectRows(list, "Taco Van", "Bun Cart");
        // Position 1 of the first type is Bun Cart, whose empty twitterName and website leave
        // Share as the only right menu item.
        TestSupport.click(list, 1);
        assertEquals("Bun Cart", ((TextView) activity.findViewById(R.id.actionbar_title)).getText().toString());
        ListView menu = (ListView) activity.findViewById(R.id.menu_right);
        assertEquals(1, menu.getCount());
        assertEquals("Share", ((RightMenuItem) menu.getItemAtPosition(0)).getTitle());
    }

    @Test
    public void storedPackageRefreshesTheShownType() throws Exception {
        TestSupport.load(PACKAGE);
        MainActivity_ activity = TestSupport.startMain();
        ListView list = (ListView) TestSupport.open(activity, FragmentType.vendors).getView().findViewById(R.id.list1);
        TestSupport.expectRows(list, "Taco Van", "Bun Cart");
        // Called directly rather than through TestSupport.load, so the tables are not cleared
        // first and no settle follows; the app's own storing must refresh the open screen.
        EventCastApplication.getInstance().onJsonReceived(PACKAGE.replace("Bun Cart", "Bao Cart"), false);
        // The renamed vendor appears without reopening the screen, showing that storing a package
        // reloads the list already shown.
        TestSupport.expectRows(list, "Taco Van", "Bao Cart");
    }
}
