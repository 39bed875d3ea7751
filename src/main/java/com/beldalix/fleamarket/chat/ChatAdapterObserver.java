/*
 * Forwards RecyclerView list-update events to listener lists held by a ChatMessageAdapter. Each
 * callback reads the matching list from the adapter and invokes every entry with the same
 * arguments, so one update fans out to any number of Kotlin function listeners.
 */
package com.beldalix.fleamarket.chat;

import androidx.recyclerview.widget.ListUpdateCallback;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ChatAdapterObserver implements ListUpdateCallback {
    public final ChatMessageAdapter adapter;

    public ChatAdapterObserver(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onRemoved(int positionStart, int itemCount) {
        // Entries are cast to Function2 unchecked, so a registered object of another type throws
        // ClassCastException mid-loop.
        for (Object listener : adapter.getRemoveListeners()) {
            ((Function2) listener).invoke(positionStart, itemCount);
        }
    }

    @Override
    public final void onInserted(int positionStart, int itemCount) {
        for (Object listener : adapter.getInsertListeners()) {
            ((Function2) listener).invoke(positionStart, itemCount);
        }
    }

    @Override
    public final void onMoved(int positionStart, int itemCount) {
        // ListUpdateCallback passes the from and to positions here, so move listeners receive
        // those two values despite the parameter names.
        for (Object listener : adapter.getMoveListeners()) {
            ((Function2) listener).invoke(positionStart, itemCount);
        }
    }

    @Override
    public final void onChanged(int positionStart, int itemCount, Object payload) {
        // Change listeners take three arguments, and the payload, which may be null, is passed
        // through untouched.
        for (Object listener : adapter.getChangeListeners()) {
            ((Function3) listener).invoke(positionStart, itemCount, payload);
        }
    }
}
