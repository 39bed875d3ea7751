/*
 * Base for home feed row holders: it keeps the root view and the parent's context, and queues
 * actions that a subclass adds while binding and runs at its next bind.
 */
package com.beldalix.fleamarket.main.home

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseFeedHolder(parent: ViewGroup, view: View): RecyclerView.ViewHolder(view) {
    protected val rootView = view
    protected val context: Context = parent.context
    private val pendingActions = mutableSetOf<() -> Unit>()

    abstract fun bind(
        model: HomeModel,
        recycler: HomeFeedsRecycler,
        i: Int,
        tab: HomeTab,
        feed: HomeFeedVO
    )

    /**
     * Runs queued actions in insertion order, then clears them so each runs only once.
     */
    protected fun runPendingActions() {
        for (pending in pendingActions) {
            pending.invoke()
        }
        pendingActions.clear()
    }

    protected fun addPendingAction(action: () -> Unit) {
        pendingActions.add(action)
    }
}
