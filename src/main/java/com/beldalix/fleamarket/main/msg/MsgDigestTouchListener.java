/*
 * Forwards each touch to MsgDigestCellItemViewHolder$bind$3.ignoreTouch; its boolean result tells
 * Android whether the event was consumed.
 */
package com.beldalix.fleamarket.main.msg;

import android.view.MotionEvent;
import android.view.View;

public final class MsgDigestTouchListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return MsgDigestCellItemViewHolder$bind$3.ignoreTouch(view, motionEvent);
    }
}
