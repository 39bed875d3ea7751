package com.beldalix.fleamarket.main;

import android.view.View;

// Routes a tab click to the handler selected by index.
public final class TabNavigationClickListener implements View.OnClickListener {

    public final int index;
    public final MainTabNavigationBar navBar;

    /**
     * The index is fixed at construction and picks the handler used on every click.
     */
    public TabNavigationClickListener(MainTabNavigationBar navBar, int index) {
        this.index = index;
        this.navBar = navBar;
    }

    @Override
    public final void onClick(View v) {
        // Indices 0 to 3 pick the first to fourth handler. Any other index, including negative
        // ones or values above 4, falls to the fifth.
        switch (index) {
            case 0:
                MainTabNavigationBar$prepare$setupTabs$1.onFirstTabClick(navBar, v);
                return;
            case 1:
                MainTabNavigationBar$prepare$setupTabs$1.onSecondTabClick(navBar, v);
                return;
            case 2:
                MainTabNavigationBar$prepare$setupTabs$1.onThirdTabClick(navBar, v);
                return;
            case 3:
                MainTabNavigationBar$prepare$setupTabs$1.onFourthTabClick(navBar, v);
                return;
            default:
                MainTabNavigationBar$prepare$setupTabs$1.onFifthTabClick(navBar, v);
                return;
        }
    }
}
