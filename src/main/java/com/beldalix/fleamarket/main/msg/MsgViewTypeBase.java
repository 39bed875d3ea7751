/*
 * Abstract view holder over MsgRecyclerBase exposing a default view type constant of 0.
 */
package com.beldalix.fleamarket.main.msg;

import android.view.View;

public abstract class MsgViewTypeBase extends MsgRecyclerBase {

    public static final int defaultViewType = 0;

    protected MsgViewTypeBase(View itemView) {
        super(itemView);
    }

}
