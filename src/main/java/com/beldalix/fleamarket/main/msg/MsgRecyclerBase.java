package com.beldalix.fleamarket.main.msg;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public abstract class MsgRecyclerBase extends RecyclerView.ViewHolder {

    /**
     * Protected, so only subclasses can construct it, with the row's view.
     */
    protected MsgRecyclerBase(View itemView) {
        super(itemView);
    }

}
