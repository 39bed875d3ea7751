package com.beldalix.fleamarket.main.msg;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Abstract and empty. It adds nothing to its superclass.
 */
public abstract class MsgViewHolderBase extends RecyclerView.ViewHolder {
}
