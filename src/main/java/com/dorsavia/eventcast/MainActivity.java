/*
 * Shows one fragment container with a left navigation menu and a right context menu on a
 * SlidingMenu. onCreate registers for push, shows the lineup fragment and builds both menus and
 * the custom action bar. On first resume, onResume subscribes to the event bus and loads vendor
 * types and the left-menu JSON on a worker thread, after which onDataLoaded rebuilds the menu on
 * the UI thread. Choosing a left item clears the back stack and swaps in a fragment cached per
 * type, and the shown fragment fills the right menu through onPrepareRightMenu. The left
 * action-bar button pops the back stack when it has entries and otherwise opens the menu.
 */
package com.dorsavia.eventcast;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.google.gson.reflect.TypeToken;
import com.dorsavia.eventcast.adapter.MenuAdapter;
import com.dorsavia.eventcast.adapter.RightMenuAdapter;
import com.dorsavia.eventcast.db.EventDataSource;
import com.dorsavia.eventcast.db.PerformerDataSource;
import com.dorsavia.eventcast.db.PerformerTypeDataSource;
import com.dorsavia.eventcast.db.VendorTypeDataSource;
import com.dorsavia.eventcast.db.VenueDataSource;
import com.dorsavia.eventcast.eventbus.EventBus;
import com.dorsavia.eventcast.eventbus.events.DataUpdatedEvent;
import com.dorsavia.eventcast.fragment.EventCastFragment;
import com.dorsavia.eventcast.fragment.FragmentType;
import com.dorsavia.eventcast.fragment.InfoFragment;
import com.dorsavia.eventcast.fragment.LikedFragment;
import com.dorsavia.eventcast.fragment.LineUpFragment;
import com.dorsavia.eventcast.fragment.MapFragment;
import com.dorsavia.eventcast.fragment.MediaFragment;
import com.dorsavia.eventcast.fragment.NewsFragment;
import com.dorsavia.eventcast.fragment.PlayingFragment;
import com.dorsavia.eventcast.fragment.ScheduleFragment;
import com.dorsavia.eventcast.fragment.SocialFragment;
import com.dorsavia.eventcast.fragment.VendorsFragment;
import com.dorsavia.eventcast.json.GsonHelper;
import com.dorsavia.eventcast.model.AppInfo;
import com.dorsavia.eventcast.model.LeftMenuItem;
import com.dorsavia.eventcast.model.RightMenuItem;
import com.dorsavia.eventcast.model.VendorType;
import com.dorsavia.eventcast.util.RawReader;
import com.dorsavia.eventcast.util.ToastHelper;
import com.parse.ParseAnalytics;
import com.parse.ParseInstallation;
import com.parse.PushService;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

@EActivity
public class MainActivity extends SlidingFragmentActivity implements FragmentManager.OnBackStackChangedListener {

   @Bean ToastHelper mToastHelper;
   @Bean EventBus  mBus;
   @Bean VenueDataSource mVenueDataSource;
   @Bean PerformerTypeDataSource mPerformerTypeDataSource;
   @Bean PerformerDataSource mPerformerDataSource;
   @Bean EventDataSource mEventDataSource;
   @Bean VendorTypeDataSource mVendorTypeDataSource;

   /**
    * Holds the full parsed menu, hidden items included, so a later refresh can unhide them. It
    * stays null until the first background load finishes, which is how onResume decides whether to
    * load.
    */
   private ArrayList<LeftMenuItem> mLeftMenuItems;
   /**
    * Type of the screen last chosen; refreshLeftMenu highlights the item with this type.
    */
   private FragmentType mCurrentFragmentType;
   private MenuAdapter mLeftMenuAdapter;
   private ListView mLeftMenuListView;
   private ImageView mLeftActionBarButton;
   private RightMenuAdapter mRightMenuAdapter;
   private ListView mRightMenuListView;
   private ImageView mRightActionBarButton;
   /**
    * Keeps one fragment instance per type, reused on later selections so a screen keeps its state
    * instead of being rebuilt.
    */
   private Map<FragmentType, Fragment> mFragmentMap = new HashMap<FragmentType, Fragment>();
   private AppInfo mAppInfo;
   /**
    * Written on the worker thread in loadDataInBackground and read on the UI thread in
    * refreshLeftMenu.
    */
   private List<VendorType> mVendorTypes;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      long startTime = System.nanoTime();
      Log.d("act main", "start");
      super.onCreate(savedInstanceState);

      if (getResources().getBoolean(R.bool.crashlytics_enabled)) {
         Crashlytics.start(this);
      }

      // Tapping a push opens PushViewActivity, both through the default callback and through the
      // "EventCastAll" channel subscribed below.
      PushService.setDefaultPushCallback(this, PushViewActivity.class);
      PushService.subscribe(this, "EventCastAll", PushViewActivity.class);
      ParseInstallation.getCurrentInstallation().saveInBackground();
      ParseAnalytics.trackAppOpened(getIntent());

      // Lineup is the start screen. The transaction is added before setContentView, but commit
      // only schedules it, so it runs after the layout holding fragment_container exists.
      mCurrentFragmentType = FragmentType.lineup;
      final LineUpFragment fragment = LineUpFragment.newInstance();
      getSupportFragmentManager().beginTransaction()
            .add(R.id.fragment_container, fragment, FragmentType.lineup.name())
            .commit();
      // Cached so that choosing lineup from the menu reuses this instance.
      mFragmentMap.put(FragmentType.lineup, fragment);
      setContentView(R.layout.activity_main);
      
      // configure the SlidingMenu
      setBehindContentView(R.layout.menu);

      // The left menu is the behind view set above, and LEFT_RIGHT mode below enables this
      // right-side menu as well.
      getSlidingMenu().setSecondaryMenu(R.layout.rightmenu);
      DisplayMetrics metrics = getResources().getDisplayMetrics();
      int screenWidth = metrics.widthPixels;
      Log.i("densityDpi", "here: " + metrics.density);
      // The offset is the strip of content left visible when a menu opens, so each menu is 280dp
      // wide. On a 1080 px screen at density 3.0 the offset is 1080 - 840 = 240 px.
      getSlidingMenu().setBehindOffset(screenWidth - (int)(280.0 * metrics.density));
      getSlidingMenu().setShadowWidth(20);
      // Margin mode lets a drag open a menu only when it starts at the screen edge.
      getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
      getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);
      
      getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

      mLeftMenuListView = (ListView)findViewById(R.id.menu_left);
      mLeftMenuAdapter = new MenuAdapter(this);
      mLeftMenuListView.setAdapter(mLeftMenuAdapter);

      mLeftMenuListView.setOnItemClickListener(new ListView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked row maps to the adapter's item, which holds only the non-hidden entries
            // that refreshLeftMenu added.
            onLeftMenuItemSelected((LeftMenuItem) mLeftMenuAdapter.getItem(position));
         }
      });

      mRightMenuListView = (ListView)findViewById(R.id.menu_right);

      // Starts empty; fragments fill it through onPrepareRightMenu.
      mRightMenuAdapter = new RightMenuAdapter(this, R.layout.right_menu_item, new ArrayList<RightMenuItem>());
      mRightMenuListView.setAdapter(mRightMenuAdapter);

      ActionBar actionBar = getSupportActionBar();
      actionBar.setDisplayShowHomeEnabled(false);

      mAppInfo = EventCastApplication.getInstance().getAppInfo();
      if (mAppInfo != null) {
         // Color parts are fractions from 0 to 1, scaled to 0–255 with truncation; for example,
         // 0.5 gives 127.
         getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.rgb((int)(mAppInfo.getNavBarColorRed() * 255.0), (int)(mAppInfo.getNavBarColorGreen() * 255.0), (int)(mAppInfo.getNavBarColorBlue() * 255.0))));
      }

      // Also sets mLeftActionBarButton and mRightActionBarButton, which onBackStackChanged and
      // populateRightMenu use, so it has to run before a fragment fills the right menu.
      showActionBar();

      long endTime = System.nanoTime();
      Log.d("act main", "end " + (endTime - startTime) / 1E09);
   }

   @Override
   protected void onResume() {
      super.onResume();
      mBus.register(this);
      // Loads only once per activity instance; after that, new data arrives through onDataUpdated
      // while the activity is registered.
      if (mLeftMenuItems == null) {
         loadDataInBackground();
      }
   }

   /**
    * Runs on a worker thread so reading the data source and the raw JSON stays off the UI thread.
    * The menu list is replaced as a whole rather than edited in place.
    */
   @Background
   void loadDataInBackground() {
      mVendorTypes = mVendorTypeDataSource.findAll();
      final String leftMenuJson = RawReader.read(this, R.raw.left_menu);
      // The TypeToken keeps the generic element type, so Gson builds LeftMenuItem objects rather
      // than maps.
      final Type type = new TypeToken<List<LeftMenuItem>>(){}.getType();
      mLeftMenuItems = GsonHelper.getGson().fromJson(leftMenuJson, type);
      // Hands off to the UI thread, where adapter changes must happen.
      onDataLoaded();
   }

   @UiThread
   void onDataLoaded() {
      // Re-reads app info so the refresh uses what the application holds now, not the copy taken
      // in onCreate.
      mAppInfo = EventCastApplication.getInstance().getAppInfo();
      refreshLeftMenu();
   }

   @Override
   protected void onStart() {
      // Uses the mAppInfo read in onCreate, which always runs before onStart.
      FlurryAgent.onStartSession(this, mAppInfo.getFlurryIdAndroid());
      super.onStart();
   }

   /**
    * Otto calls this only between register in onResume and unregister in onPause. Each event
    * reloads the whole menu in the background.
    */
   @Subscribe
   public void onDataUpdated(DataUpdatedEvent e) {
      loadDataInBackground();
   }

   /**
    * Clears every item's selection and marks the current type. It then adjusts the items that
    * depend on app info or vendor types and refills the adapter with the items that are not
    * hidden. It needs mLeftMenuItems and mVendorTypes to be loaded first.
    */
   public void refreshLeftMenu() {
      for (LeftMenuItem leftMenuItem : mLeftMenuItems) {
         leftMenuItem.setSelected(false);
         if (mCurrentFragmentType == leftMenuItem.getType()) {
            leftMenuItem.setSelected(true);
         }

         switch (leftMenuItem.getType()) {
            case nowplaying:
               String playingIcon = mAppInfo.getPlayingIconName();
               // Icon names lose "@2x" and hyphens; for example, "stage-live@2x" becomes
               // "stagelive".
               leftMenuItem.setIcon(playingIcon.replaceAll("@2x", "").replaceAll("-", ""));
               leftMenuItem.setTitle(mAppInfo.getPlayingText());
               break;

            case tickets:
               // The tickets entry shows only when a purchase URL is set, and media follows the
               // same rule with the stream URL.
               leftMenuItem.setHidden(TextUtils.isEmpty(mAppInfo.getBuyTicketsUrl()));
               break;

            case media:
               leftMenuItem.setHidden(TextUtils.isEmpty(mAppInfo.getYoutubeStreamUrl()));
               break;

            case vendors:
               // With zero vendor types the entry is hidden, and with one it takes that type's
               // plural title and icon. With more, for example three, it shows the first type's
               // plural title plus " & More" and keeps its default icon.
               leftMenuItem.setHidden(mVendorTypes.size() == 0);
               if (mVendorTypes.size() == 1) {
                  leftMenuItem.setTitle(mVendorTypes.get(0).getPluralTitle());
                  String icon = mVendorTypes.get(0).getIconName();
                  leftMenuItem.setIcon(icon.replaceAll("@2x", "").replaceAll("-", ""));
               }
               else if (mVendorTypes.size() > 0) {
                  leftMenuItem.setTitle(mVendorTypes.get(0).getPluralTitle() + " & More");
               }
               break;
         }
      }
      // The adapter is rebuilt from scratch, so items hidden since the last refresh drop out and
      // unhidden ones return in list order.
      mLeftMenuAdapter.clear();
      for (LeftMenuItem item : mLeftMenuItems) {
         if (!item.isHidden()) {
            mLeftMenuAdapter.add(item);
         }
      }
   }

   @SuppressWarnings("incomplete-switch")
   private void onLeftMenuItemSelected(LeftMenuItem item) {
      // Logs which menu entry was chosen before acting on it.
      Map<String, String> eventParams = new HashMap<String, String>();
      eventParams.put("Menu Button", item.getType().name());
      FlurryAgent.logEvent("Left Menu Button Selected", eventParams);

      // Tickets opens the purchase URL in a browser and leaves the current screen, the selection
      // and the menu unchanged.
      if (item.getType() == FragmentType.tickets) {
         Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mAppInfo.getBuyTicketsUrl()));
         startActivity(browserIntent);
      }
      else {
         // The static flag is on only during the pop. Because popBackStackImmediate runs
         // synchronously, fragments popped here see it set.
         EventCastFragment.sDisableTransition = true;
         // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, returning to the root
         // screen before the switch.
         getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
         EventCastFragment.sDisableTransition = false;

         // Prefers the manager's fragment under this type's tag, then the cache, and builds a new
         // one only if both miss.
         Fragment fragment = getSupportFragmentManager().findFragmentByTag(item.getType().name());
         if (fragment == null) {
            fragment = mFragmentMap.get(item.getType());
         }

         if (fragment == null) {
            switch (item.getType()) {
               case nowplaying:
                  fragment = PlayingFragment.newInstance();
                  break;

               case vendors:
                  // Vendors gets the menu title as refreshLeftMenu set it, for example "Food &
                  // More".
                  fragment = VendorsFragment.newInstance(item.getTitle());
                  break;

               case media:
                  fragment = MediaFragment.newInstance();
                  break;

               case lineup:
                  fragment = LineUpFragment.newInstance();
                  break;

               case schedule:
                  fragment = ScheduleFragment.newInstance();
                  break;

               case map:
                  fragment = MapFragment.newInstance();
                  break;

               case social:
                  fragment = SocialFragment.newInstance();
                  break;

               case news:
                  fragment = NewsFragment.newInstance();
                  break;

               case info:
                  fragment = InfoFragment.newInstance();
                  break;

               case mostliked:
                  fragment = LikedFragment.newInstance();
                  break;
            }

            // Cached so the next selection of this type finds it even if the manager no longer
            // holds it.
            mFragmentMap.put(item.getType(), fragment);
         }

         // Replacing a fragment with itself would leave the container empty.
         if (fragment != getSupportFragmentManager().findFragmentById(R.id.fragment_container)) {
            getSupportFragmentManager().beginTransaction()
                  .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                  .replace(R.id.fragment_container, fragment, item.getType().name())
                  .commit();
         }

         // Set before refreshLeftMenu so the highlight moves to the chosen item; showContent then
         // closes the menu.
         mCurrentFragmentType = item.getType();
         refreshLeftMenu();
         getSlidingMenu().showContent();
      }
   }

   /**
    * Null is treated as an empty list. With no items the right action-bar button becomes
    * INVISIBLE, which keeps its space in the bar.
    */
   public void populateRightMenu(List<RightMenuItem> rightMenuItems) {
      if (rightMenuItems == null) {
         rightMenuItems = new ArrayList<RightMenuItem>();
      }

      mRightMenuAdapter.clear();

      for (RightMenuItem rightMenuItem : rightMenuItems) {
         mRightMenuAdapter.add(rightMenuItem);
      }

      mRightActionBarButton.setVisibility(rightMenuItems.size() > 0 ? View.VISIBLE : View.INVISIBLE);
   }

   /**
    * Lets a fragment install its own items and click handler, replacing those of the previous
    * fragment.
    */
   public void onPrepareRightMenu(List<RightMenuItem> rightMenuItems, ListView.OnItemClickListener onItemClickListener) {
      populateRightMenu(rightMenuItems);
      mRightMenuListView.setOnItemClickListener(onItemClickListener);
   }

   /**
    * Copies the items first because clear empties the adapter. It then re-adds them in the same
    * order, so the rows redraw with unchanged content.
    */
   public void invalidateRightMenu() {
      final List<RightMenuItem> rightMenuItems = new ArrayList<RightMenuItem>();
      for (int i = 0; i < mRightMenuAdapter.getCount(); i++) {
         rightMenuItems.add(mRightMenuAdapter.getItem(i));
      }
      mRightMenuAdapter.clear();
      for (RightMenuItem rightMenuItem : rightMenuItems) {
         mRightMenuAdapter.add(rightMenuItem);
      }
   }

   @Override
   protected void onPause() {
      super.onPause();
      // Matches register in onResume, so no events arrive while the activity is paused.
      mBus.unregister(this);

      // Starts a JSON download each time the activity pauses.
      EventCastApplication.getInstance().downloadJson();
   }

   @Override
   protected void onStop() {
      super.onStop();
      FlurryAgent.onEndSession(this);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // Returns true for handled ids and passes all others to the superclass.
      switch (item.getItemId()) {
         case R.id.actionbar_right_button:
            getSlidingMenu().showSecondaryMenu();
            break;
         case R.id.actionbar_left_button:
            getSlidingMenu().showMenu();
            break;
         default:
            return super.onOptionsItemSelected(item);
      }
      return true;
   }

   private void showActionBar() {
      ActionBar actionBar = getSupportActionBar();
      actionBar.setDisplayHomeAsUpEnabled(false);
      actionBar.setDisplayShowHomeEnabled(false);
      // The custom view replaces the title and home areas, so the buttons are looked up only after
      // setCustomView inflates it.
      actionBar.setDisplayShowCustomEnabled(true);
      actionBar.setDisplayShowTitleEnabled(false);
      actionBar.setLogo(new ColorDrawable(Color.TRANSPARENT));  

      getSupportActionBar().setCustomView(R.layout.view_actionbar);

      mLeftActionBarButton = (ImageView)findViewById(R.id.actionbar_left_button);

      mLeftActionBarButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             // With back-stack entries the button acts as back and pops one; otherwise it opens
             // the left menu.
             if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                 getSupportFragmentManager().popBackStackImmediate();
             } else {
                 getSlidingMenu().showMenu();
             }
         }
      });

      mRightActionBarButton = (ImageView)findViewById(R.id.actionbar_right_button);
      mRightActionBarButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            getSlidingMenu().showSecondaryMenu();
         }
      });

      // Keeps the left button's icon in step with what its click handler does.
      getSupportFragmentManager().addOnBackStackChangedListener(this);
   }

   @Override
   public void onBackStackChanged() {
       // Shows a back arrow while entries exist and the hamburger at the root, matching the left
       // button's action.
       if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
           mLeftActionBarButton.setImageResource(R.drawable.ic_action_navigation_previous_item);
       } else {
           mLeftActionBarButton.setImageResource(R.drawable.ic_action_hamburger);
       }
   }

   @Override
   public void onBackPressed() {
       // Back first closes an open right menu; only when that menu is closed does default back
       // handling run.
       if (getSlidingMenu().isSecondaryMenuShowing()) {
           getSlidingMenu().showContent();
       } else {
           super.onBackPressed();
       }
   }
}
