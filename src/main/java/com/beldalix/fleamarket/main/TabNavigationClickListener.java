package com.beldalix.fleamarket.main;

import android.view.View;

// Hands a tab click to the navigation bar with the tab's slot index.
public final class TabNavigationClickListener implements View.OnClickListener {

    public final int index;
    public final MainTabNavigationBar navBar;

    /**
     * The index is fixed at construction and names the slot on every click.
     */
    public TabNavigationClickListener(MainTabNavigationBar navBar, int index) {
        this.index = index;
        this.navBar = navBar;
    }

    @Override
    public final void onClick(View v) {
        navBar.onTabClick(index);
    }
}
