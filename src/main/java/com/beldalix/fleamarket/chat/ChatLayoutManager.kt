/*
 * Vertical layout manager for the chat list that stacks from the end and, after each layout pass,
 * scrolls to the last item until one such scroll has run.
 */
package com.beldalix.fleamarket.chat

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class ChatLayoutManager(
    private val act: AppCompatActivity,
) : LinearLayoutManager(act, LinearLayoutManager.VERTICAL, false) {

    private var initialScrollDone: Boolean? = null

    init {
        stackFromEnd = true
    }

    override fun onLayoutChildren(
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State,
    ) {
        super.onLayoutChildren(recycler, state)
        if (initialScrollDone != true)
            // Posting waits until the current layout finishes, and any passes that happen before
            // the post runs each queue another scroll.
            act.window.decorView.post {
                // move to the newest item after the first layout pass
                scrollToPosition(itemCount - 1)
                initialScrollDone = true
            }
    }


}
