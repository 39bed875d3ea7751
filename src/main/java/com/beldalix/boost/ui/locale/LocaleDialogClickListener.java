/*
 * Routes a click in the locale selection dialog to one of three handlers, chosen by a mode fixed
 * at construction. Modes 0 and 1 open the language or country entrance and need an activity as the
 * target. Any other mode confirms the selection and needs a bottom sheet action.
 */
package com.beldalix.boost.ui.locale;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.beldalix.boost.widget.dialog.BottomSheetAction;

public final class LocaleDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final LocaleSelectionController controller;

    /**
     * Stores the activity as the target, so mode should be 0 or 1; only those branches cast the
     * target to an activity.
     */
    public LocaleDialogClickListener(AppCompatActivity activityContext, LocaleSelectionController localeSelectionController, int mode) {
        this.mode = mode;
        this.target = activityContext;
        this.controller = localeSelectionController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.mode;
        LocaleSelectionController localeSelectionController = this.controller;
        Object obj = this.target;
        switch (mode) {
            case 0:
                LocaleSelectionDialog$show$2.clickLanguageEntrance((AppCompatActivity) obj, localeSelectionController, view);
                return;
            case 1:
                LocaleSelectionDialog$show$2.clickCountryEntrance((AppCompatActivity) obj, localeSelectionController, view);
                return;
            // Every mode other than 0 or 1 ends up here, and the target must then be a bottom
            // sheet action or the cast throws ClassCastException.
            default:
                LocaleSelectionDialog$show$2.clickConfirm(localeSelectionController, (BottomSheetAction) obj, view);
                return;
        }
    }

    /**
     * Fixes the mode at 2 so that every click takes the confirm branch with the given action.
     */
    public LocaleDialogClickListener(LocaleSelectionController localeSelectionController, BottomSheetAction bottomSheetAction) {
        this.mode = 2;
        this.controller = localeSelectionController;
        this.target = bottomSheetAction;
    }
}
