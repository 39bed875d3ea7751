/*
 * Runs one-shot work when a view attaches, with caseId choosing the work: case 0 makes a feeds
 * recycler the enclosing InTabScroller's current nested scroll child, case 1 posts an
 * ItemClickRunnable for a tab holder, and any other value passes the scene's FPSceneStage ancestor
 * to a callback. Each case then unregisters the listener.
 */
package com.beldalix.fleamarket.main.pool

import android.view.View
import com.beldalix.boost.base.findAncestorOfType
import com.beldalix.core.util.MainThreadMediator

class PoolAttachListener(
    val caseId: Int,
    val target: Any?,
    val arg: Any?,
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        when (caseId) {
            0 -> {
                val mediator = target as MainThreadMediator<*>
                // The recycler becomes the nested scroll child only when mediator.value is true. The
                // listener is removed either way.
                if (mediator.value == true) {
                    val recycler = arg as FeedsRecycler
                    recycler.findAncestorOfType(InTabScroller::class.java)?.apply {
                        currentAppearedNestedScrollChild = recycler
                    }
                }
                (arg as FeedsRecycler).removeOnAttachStateChangeListener(this)
            }
            1 -> {
                val callback = target as HeadTabAdapterCallback
                val holder = arg as PoolTabHolder
                // Posting runs the click in a later main-thread message rather than inside the
                // attach callback.
                callback.recyclerView.post(
                    ItemClickRunnable(
                        callback,
                        holder,
                        1
                    )
                )
                holder.itemView.removeOnAttachStateChangeListener(this)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val callback = target as Function1<Any?, Unit>
                val scene = arg as TabLikeScene<*>
                val view = scene.findAncestorOfType(FPSceneStage::class.java)
                // The !! throws if the scene has no FPSceneStage ancestor when it attaches.
                callback.invoke(view!!)
                scene.removeOnAttachStateChangeListener(this)
            }
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        when (caseId) {
            // Case 0 also unregisters on detach, so a recycler that detaches first gets no later
            // attach handling.
            0 -> {
                val recycler = arg as FeedsRecycler
                recycler.removeOnAttachStateChangeListener(this)
            }
        }
    }

}
