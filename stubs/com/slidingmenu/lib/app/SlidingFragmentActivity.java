// Stand-in for the SlidingMenu library's SlidingFragmentActivity (com.slidingmenu.lib.app),
// written from the app's calls only. No artifact of that library is served by a registry.
package com.slidingmenu.lib.app;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.slidingmenu.lib.SlidingMenu;

/**
 * Sets one SlidingMenu, holding the content and both menus, as the window's content, so
 * findViewById finds views in all three.
 */
public class SlidingFragmentActivity extends SherlockFragmentActivity {

    private SlidingMenu mSlidingMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSlidingMenu = new SlidingMenu(this);
    }

    // ActionBarSherlock decorates the window when it takes the SlidingMenu as the content view.
    @Override
    public void setContentView(int layoutResID) {
        mSlidingMenu.setContent(layoutResID);
        super.setContentView(mSlidingMenu);
    }

    public void setBehindContentView(int layoutResID) {
        mSlidingMenu.setMenu(layoutResID);
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }
}
