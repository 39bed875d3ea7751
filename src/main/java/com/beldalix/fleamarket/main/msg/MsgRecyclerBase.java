package com.beldalix.fleamarket.main.msg;

import androidx.recyclerview.widget.RecyclerView;

public abstract class MsgRecyclerBase extends RecyclerView.ViewHolder {

    /**
     * Protected, so only subclasses can construct it. Always passes null to the superclass
     * constructor.
     */
    protected MsgRecyclerBase() {
        super(null);
    }

}
