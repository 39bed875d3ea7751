/*
 * RecyclerView holder that only keeps the item view handed to it.
 */
package com.beldalix.fleamarket.chat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 聊天消息的 ViewHolder
 */
public final class MessageViewHolder extends RecyclerView.ViewHolder {

    public MessageViewHolder(View itemView) {
        super(itemView);
    }
}
