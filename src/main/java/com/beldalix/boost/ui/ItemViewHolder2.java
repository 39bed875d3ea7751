package com.beldalix.boost.ui;

import android.view.View;

import androidx.recyclerview.widget.I0_2;

public final class ItemViewHolder2 extends I0_2 {
    public ItemViewHolder2(View itemView) {
        // Forwards itemView unchanged and keeps no other state.
        super(itemView);
    }
}
