package com.beldalix.fleamarket.main.msg;

import androidx.recyclerview.widget.I0_2;

public abstract class MsgRecyclerBase extends I0_2 {

    /**
     * Protected, so only subclasses can construct it. Always passes null to the superclass
     * constructor.
     */
    protected MsgRecyclerBase() {
        super(null);
    }

}
