/*
 * View model for the post screen's photo gallery. It holds the photos list and, once attached,
 * watches the hub for PostEventListener units. It also finds sibling units through the hub, to
 * tell whether an AI session is running and to reach the media model. Before attachment these give
 * false or null.
 */
package com.beldalix.fleamarket.post.common

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.beldalix.boost.modular.UnitHub
import com.beldalix.boost.modular.UnitModel
import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import com.beldalix.fleamarket.post.AIModel
import com.beldalix.fleamarket.post.PostEventListener
import com.beldalix.fleamarket.post.PostObserver
import com.beldalix.fleamarket.post.PostViewModel
import com.beldalix.fleamarket.post.AiGeneratingState
import com.beldalix.fleamarket.post.AiRequestingState

class GalleryModel : PostViewModel() {
    val photos: MutableLiveData<List<ProcessHandle>> = MutableLiveData()
    var detachCallback: (() -> Unit)? = null

    override fun afterAttached(
        ctx: Context, lo: LifecycleOwner, hub: UnitHub, unitModel: UnitModel?
    ): () -> Unit {
        // The parent attach runs first so that hub is set before it is read below. Its detach
        // callback is returned unchanged.
        val superDetachCallback = super.afterAttached(ctx, lo, hub, unitModel)
        val listener = GalleryModelAfterAttachedLambda(lo, this)
        // Throws when the parent attach left hub null.
        val attachedHub = this.hub ?: throw Exception("model not attached yet!")
        attachedHub.watch(PostEventListener::class.java, GalleryModelFollowTrue, listener)
        return superDetachCallback
    }

    /**
     * True only while the AIModel state is requesting or generating. False without a hub or
     * AIModel.
     */
    fun isAiSessionActive(): Boolean = (hub?.find(
        PostObserver::class.java
    ) { true } as AIModel?)?.state?.value is AiRequestingState || (hub?.find(
        PostObserver::class.java
    ) { true } as AIModel?)?.state?.value is AiGeneratingState


    /**
     * The predicate accepts every candidate, so this returns whatever PostEventListener the hub
     * finds. It returns null when not attached.
     */
    fun mediaModel(): PostEventListener? = hub?.find(
        PostEventListener::class.java
    ) { true }
}
