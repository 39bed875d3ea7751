/*
 * Builds the bottom sheet's content view each time the sheet is opened. It first resets the
 * activity-scoped EventListModel and seeds it with the pool head's events. It then inflates the
 * sheet layout and shows the tab bar only for an owned pool. Next it places a list panel in the
 * content area, with a recycler, scroll listener and adapter. Last, it observes the model's item
 * list, so later pages reach the panel, and starts fetching page 1 if the model is idle.
 */
package com.beldalix.fleamarket.main.pool.modal

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.beldalix.boost.widget.dialog.BottomSheetAction
import com.beldalix.boost.widget.dialog.BottomSheetCallbacks
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.dto.RecommendItemVO
import com.beldalix.fleamarket.main.CallbackWrapper
import com.beldalix.fleamarket.main.pool.domain.FishPoolEventTabFeedsItemData
import com.beldalix.fleamarket.main.pool.domain.PoolHeadResponse
import com.beldalix.fleamarket.main.pool.domain.PoolStarredEventListResponse
import com.beldalix.fleamarket.main.pool.modal.FishPoolStarredEventModal.EventListModel
import com.beldalix.fleamarket.main.pool.modal.FishPoolStarredEventModal.EventListModel.EventItemHolder
import com.beldalix.fleamarket.main.pool.modal.FishPoolStarredEventModal.EventListModel.LoadingState

/**
 * Builds the starred-event bottom sheet's view. onDismiss receives the EventUserOperations collected
 * while the sheet was open.
 */
internal class ShowStarredEventContent(
    private val context: AppCompatActivity,
    private val poolHead: PoolHeadResponse,
    private val onDismiss: (EventUserOperations) -> Unit
) : (BottomSheetAction) -> View {
    override fun invoke(buildContext: BottomSheetAction): View {
        // ViewModelProvider scoped to the activity returns the same EventListModel on every
        // opening, so every field left from the previous sheet is reset here before seeding.
        val model = ViewModelProvider(context).get(EventListModel::class.java)
            .also {
                // Reset the shared model and seed it with the events of the pool head
                it.loadedEvents.clear()
                it.eventItems.value = EventItemHolder(emptyList())
                it.loadingState.value = LoadingState.IDLE
                it.page = 1
                it.userOperations = EventUserOperations()
                it.head = poolHead
                // A head without events seeds an empty list.
                val events = (poolHead.events?.items ?: emptyList()).map { item -> item.data }
                // The head's events go through the same onPageLoaded path as fetched pages, with
                // the count set to the number of events; for example, three head events give a
                // count of 3.
                it.onPageLoaded(
                    PoolStarredEventListResponse(
                        events,
                        true,
                        events.size.toLong()
                    )
                )
            }


        (buildContext as BottomSheetCallbacks).onDismiss = ShowDismissHandler(onDismiss, model)
        // Inflated without a parent; the caller attaches the returned view.
        val rootView = LayoutInflater.from(context).inflate(R.layout.list_starred_event_sheet, null) as FrameLayout
        val tabBar = rootView.findViewById<View>(R.id.switch_panel)

        // The tab bar is shown and clickable only when the head marks the pool as owned; otherwise
        // it is hidden.
        if (model.head.poolOwned) {
            tabBar.visibility = View.VISIBLE
            tabBar.setOnClickListener(EventClickHandler(4, model, rootView))
        } else {
            tabBar.visibility = View.GONE
        }

        val panelRoot = (LayoutInflater.from(rootView.context)
            .inflate(R.layout.list_panel, rootView, false) as FrameLayout)
            .also {
                // The panel fills the sheet's content area, anchored at the top.
                rootView.findViewById<FrameLayout>(R.id.content_panel)
                    .addView(
                        it,
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            Gravity.TOP
                        )
                    )
            }

        val panel = EventListPanel(rootView.context, panelRoot, model).also { panel ->
            val layoutManager = LinearLayoutManager(rootView.context)
            with(panel.container) {
                this.layoutManager = layoutManager
                addOnScrollListener(FishPoolStarredEventScrollListener(layoutManager, model))
            }

            // These are the items seeded above; an absent value is treated as empty.
            val items = model.eventItems.value?.items ?: emptyList()
            panel.updateList(items)

            // A placeholder item with id -1 follows the loaded events
            val placeholder = RecommendItemVO().apply {
                itemId = -1L
                gmtCreate = -1L
            }
            val adapter = EventListAdapter(model)
            // The adapter gets a new list, not the model's own; with two events it holds three
            // entries while updateList saw two.
            adapter.submitList(ArrayList(items) + FishPoolEventTabFeedsItemData(1, placeholder))
            panel.container.adapter = adapter
        }


        val lifecycleOwner = rootView.context as LifecycleOwner
        // Observers from an earlier opening on the same activity are removed first, so an old
        // sheet's panel no longer receives list updates.
        model.eventItems.removeObservers(lifecycleOwner)
        model.eventItems.observe(lifecycleOwner, CallbackWrapper(22, SubscribeEventList(panel)))

        // The state was set to IDLE above, so unless onPageLoaded changed it, the first page is
        // fetched on every opening, with the state changed before the task starts.
        if (model.loadingState.value == LoadingState.IDLE) {
            model.loadingState.value = LoadingState.LOADING_SILENTLY

            // Page 1 is requested even though the head's events were already seeded, and
            // FetchFirstPageCallback receives the result.
            model.launchTask(FetchPageTask(context, model, 1, FetchFirstPageCallback(model)))
        }

        return rootView
    }
}
