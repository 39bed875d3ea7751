/*
 * Click listener that routes a tap to the companion's cancel or confirm handler, passing along the
 * bottom sheet, the action and the clicked view.
 */
package com.beldalix.boost.widget.dialog;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class BottomSheetAlertClickListener implements View.OnClickListener {

    /**
     * 0 selects the cancel handler; every other value selects confirm.
     */
    public final int variant;
    public final BottomSheetAction bottomSheet;
    public final Function0 action;
    public BottomSheetAlertClickListener(BottomSheetAction bottomSheet, Function0 action, int variant) {
        this.variant = variant;
        this.bottomSheet = bottomSheet;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        int variant = this.variant;
        kotlin.jvm.functions.Function0 action = this.action;
        BottomSheetAction bottomSheet = this.bottomSheet;
        // Example: a variant of 1, or of -1, falls to default and calls onConfirmClick.
        switch (variant) {
            case 0:
                BottomSheetAlertContent.Companion.onCancelClick(bottomSheet, action, v);
                return;
            default:
                BottomSheetAlertContent.Companion.onConfirmClick(bottomSheet, action, v);
        }
    }
}
