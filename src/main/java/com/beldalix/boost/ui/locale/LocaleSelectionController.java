package com.beldalix.boost.ui.locale;

import androidx.appcompat.app.AppCompatActivity;

import com.beldalix.boost.widget.dialog.EasyDialog;

import kotlin.coroutines.Continuation;

public final class LocaleSelectionController {
    public LocaleSelectionState model;

    /**
     * Returns the result of showBottomSheet$default as is, so the caller must handle a suspended
     * return as well as a finished one.
     */
    public final Object show(AppCompatActivity activityContext, Continuation continuation) {
        EasyDialog easyDialog = EasyDialog.INSTANCE;
        // string resource id of the sheet text
        String string = activityContext.getString(2131820648);
        return EasyDialog.showBottomSheet$default(easyDialog, activityContext, null, string, null, false, false, null, null, new LocaleSelectionDialog$show$2(this, activityContext), continuation, 234);
    }
}
