/*
 * Routes a click to a cancel or confirm handler for a bottom-sheet dialog, choosing by the action
 * code fixed at construction.
 */
package com.beldalix.fleamarket.post;

import android.view.View;

public final class PostGuideClickListener implements View.OnClickListener {
    public final int action;

    public final com.beldalix.boost.widget.dialog.BottomSheetAction dialog;

    public PostGuideClickListener(com.beldalix.boost.widget.dialog.BottomSheetAction dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Only action 0 cancels; any other value, such as 1 or -1, falls to default and confirms.
        switch (this.action) {
            case 0:
                PostGuide$show$2$result$1.onCancelClick(this.dialog, view);
                break;
            default:
                PostGuide$show$2$result$1.onConfirmClick(this.dialog, view);
                break;
        }
    }
}
