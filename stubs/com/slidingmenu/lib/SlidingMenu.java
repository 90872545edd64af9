// Stand-in for the SlidingMenu library's SlidingMenu view (com.slidingmenu.lib), written from
// the app's calls only. No artifact of that library is served by a registry.
package com.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the content, the left (behind) menu and the right (secondary) menu as three children.
 * The menus lie over the content and are hidden until shown; an open menu leaves mBehindOffset
 * pixels of content visible beside it.
 */
public class SlidingMenu extends FrameLayout {

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int LEFT_RIGHT = 2;

    private View mMenu;
    private View mSecondaryMenu;
    private int mBehindOffset;

    public SlidingMenu(Context context) {
        super(context);
    }

    /**
     * Puts the layout under the menus.
     */
    public void setContent(int layoutResID) {
        View content = LayoutInflater.from(getContext()).inflate(layoutResID, this, false);
        addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutResID) {
        mMenu = addMenu(layoutResID, Gravity.LEFT);
    }

    public void setSecondaryMenu(int layoutResID) {
        mSecondaryMenu = addMenu(layoutResID, Gravity.RIGHT);
    }

    public void setBehindOffset(int behindOffset) {
        mBehindOffset = behindOffset;
        applyBehindOffset(mMenu);
        applyBehindOffset(mSecondaryMenu);
    }

    // No shadow is drawn.
    public void setShadowWidth(int shadowWidth) {
    }

    // Menus open only through showMenu and showSecondaryMenu, so there is no touch mode.
    public void setTouchModeAbove(int touchMode) {
    }

    // Both menus are always available.
    public void setMode(int mode) {
    }

    public void showMenu() {
        mMenu.setVisibility(VISIBLE);
        mSecondaryMenu.setVisibility(GONE);
    }

    public void showSecondaryMenu() {
        mSecondaryMenu.setVisibility(VISIBLE);
        mMenu.setVisibility(GONE);
    }

    public void showContent() {
        mMenu.setVisibility(GONE);
        mSecondaryMenu.setVisibility(GONE);
    }

    public boolean isSecondaryMenuShowing() {
        return mSecondaryMenu.getVisibility() == VISIBLE;
    }

    private View addMenu(int layoutResID, int gravity) {
        View menu = LayoutInflater.from(getContext()).inflate(layoutResID, this, false);
        menu.setVisibility(GONE);
        addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, gravity));
        applyBehindOffset(menu);
        return menu;
    }

    // The left menu keeps the offset free on its right, the right menu on its left.
    private void applyBehindOffset(View menu) {
        LayoutParams params = (LayoutParams) menu.getLayoutParams();
        if (params.gravity == Gravity.LEFT) {
            params.rightMargin = mBehindOffset;
        } else {
            params.leftMargin = mBehindOffset;
        }
        menu.setLayoutParams(params);
    }
}
