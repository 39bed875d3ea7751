package com.beldalix.fleamarket.main.msg;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Abstract. It adds nothing to its superclass.
 */
public abstract class MsgViewHolderBase extends RecyclerView.ViewHolder {
    public MsgViewHolderBase(View itemView) {
        super(itemView);
    }
}
