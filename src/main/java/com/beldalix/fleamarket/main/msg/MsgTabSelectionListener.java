/*
 * Reacts to selection changes in a TabLayout of message tabs. Selecting a tab whose custom view is
 * a MsgTitleBadgeView emphasizes that badge; then, if the entry at the same position in tabs has
 * the notification list content type, the fragment is told, with the activity. Unselecting such a
 * tab resets the badge style, and reselecting does nothing. tabs must line up with the TabLayout's
 * positions for the content-type lookup to hit the right entry.
 */
package com.beldalix.fleamarket.main.msg;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

import com.beldalix.fleamarket.main.MainActivity;

import java.util.List;

public final class MsgTabSelectionListener implements TabLayout.OnTabSelectedListener {

    /**
     * The tab entries, looked up by tab position.
     */
    public final List<MsgTabEntry> tabs;

    public final MsgModel model;

    public final MsgTabFragment fragment;

    public final MainActivity activity;

    public MsgTabSelectionListener(List<MsgTabEntry> tabs,
                                   MsgModel model,
                                   MsgTabFragment fragment,
                                   MainActivity activity) {
        this.tabs = tabs;
        this.model = model;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab event) {
        // A null event leaves view null. The badge check below then returns before the position
        // is read.
        View view = (event != null) ? event.getCustomView() : null;

        MsgTitleBadgeView badge = (view instanceof MsgTitleBadgeView) ? (MsgTitleBadgeView) view : null;
        // Tabs with no badge custom view skip both the emphasis and the content-type check.
        if (badge == null) return;

        badge.emphasize();

        // Selecting the notification list tab starts extra work in the model
        int index = event.getPosition();
        // Position indexes tabs directly, so a tab position past the list's end throws
        // IndexOutOfBoundsException.
        MsgTabContentTypeEnum contentType = tabs.get(index).getContentType();
        if (contentType == MsgTabContentTypeEnum.NotificationList) {
            fragment.onNotificationTabSelected(activity);
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab event) {
        // event is read without a null check, so it must be non-null here.
        View view = event.getCustomView();
        MsgTitleBadgeView badge = (view instanceof MsgTitleBadgeView) ? (MsgTitleBadgeView) view : null;

        if (badge == null) return;

        // Undoes the emphasis applied in onTabSelected.
        badge.resetStyle();
    }

    @Override
    public final void onTabReselected(TabLayout.Tab event) {

    }
}
