/*
 * View holder that passes its item view and a fixed 0 to MsgCellBaseViewHolder.
 */
package com.beldalix.fleamarket.main.msg;

import android.view.View;

public final class MsgCellHolder extends MsgCellBaseViewHolder {

    public MsgCellHolder(View itemView) {
        super(itemView, 0);
    }
}
