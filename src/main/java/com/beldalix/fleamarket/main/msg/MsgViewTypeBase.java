package com.beldalix.fleamarket.main.msg;

public abstract class MsgViewTypeBase extends MsgRecyclerBase {

    /**
     * This is a compile-time constant, so callers copy the value. Changing it requires recompiling
     * them.
     */
    public static final int defaultViewType = 0;

}
