/*
 * Shows feeds preloaded by HomePreLoader as a placeholder page until the home model's own feeds
 * replace it. The view inflates its layout into itself on construction. prepare renders the
 * preloaded list at once if it is ready; otherwise it queues a callback that posts the rendering
 * to the view's message queue. dismiss runs the registered dismiss callbacks, then hides and
 * detaches the view.
 */
package com.beldalix.fleamarket.main.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.dto.RecommendItemVO

class HomeFeedsSnapshot @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs, 0) {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * initialize in constructor
     */
    val scroller: View = LayoutInflater.from(context).inflate(R.layout.pager_home_feeds_empty, this, true)

    val container: LinearLayout by lazy {
        scroller.findViewById(R.id.container)
    }

    val recycler by lazy {
        scroller.findViewById<HomeFeedsRecycler>(R.id.feeds)
    }

    val tab by lazy {
        HomeTab(0).apply { title = "all" }
    }

    val dismissCallbacks = LinkedHashSet<() -> Unit>()

    init {
        HomePreLoader.prepare(context)
    }

    /** Shows the feeds kept from the last start until the model's own feeds arrive. */
    fun prepare(model: HomeModel) {
        val callback = SnapshotFeedsCallback(this, model)
        // The readiness check and the queuing of the callback both happen while the feedsReady
        // lock is held.
        synchronized(HomePreLoader.feedsReady) {
            @Suppress("UNCHECKED_CAST")
            if (HomePreLoader.feedsReady.get()) callback(HomePreLoader.feedsScope.getCompleted())
            else HomePreLoader.feedsCallbacks.add { feeds -> post { callback(feeds as List<RecommendItemVO>?) } }
        }
    }

    fun dismiss(){
        dismissCallbacks.forEach{ it() }
        // The set is cleared after running, so a repeated dismiss does not run any callback twice.
        dismissCallbacks.clear()

        visibility = GONE
        (parent as? ViewGroup)?.removeView(this)
    }
}
