/*
 * Exposes a ChatRecycler as a ChatDataSource by holding the reference it receives.
 */
package com.beldalix.fleamarket.chat;

public final class ChatRecyclerBinding implements ChatDataSource {
    public final ChatRecycler recycler;

    public ChatRecyclerBinding(final ChatRecycler recycler) {
        this.recycler = recycler;
    }
}
