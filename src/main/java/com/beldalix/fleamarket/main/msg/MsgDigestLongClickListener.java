/*
 * Forwards every long click to MsgDigestCellItemViewHolder.consumeLongClick and returns its
 * consumed flag.
 */
package com.beldalix.fleamarket.main.msg;

import android.view.View;

public final class MsgDigestLongClickListener implements View.OnLongClickListener {

    @Override
    public final boolean onLongClick(View view) {
        return MsgDigestCellItemViewHolder.consumeLongClick(view);
    }
}
