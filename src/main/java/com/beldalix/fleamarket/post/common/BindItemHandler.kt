/*
 * Binds one image cell to an AI model's panel state and action state, keeping the select view and
 * the publishing animation in step with both. Invocation casts the observer to AIModel and starts
 * two observations tied to the adapter's lifecycle owner, and stores both cancel tokens in the
 * holder's pendingJobs. The action observer reads the adapter's upload status, the model's
 * finished flag and the upload step's state from the ProcessHandle, so all three decide each
 * redraw.
 */
package com.beldalix.fleamarket.post.common

import android.view.View
import com.beldalix.boost.multimedia.scaffold.DoneState
import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import com.beldalix.boost.widget.IGFPagView
import com.beldalix.core.util.observeWithCancel
import com.beldalix.fleamarket.post.AIModel
import com.beldalix.fleamarket.post.AsyncState
import com.beldalix.fleamarket.post.CancelledState
import com.beldalix.fleamarket.post.MediaPickModel
import com.beldalix.fleamarket.post.PostAction
import com.beldalix.fleamarket.post.PostObserver
import com.beldalix.fleamarket.post.AiRequestingState

internal class BindItemHandler(
    private val holder: ImageViewHolder,
    private val adapter: ImageAdapter,
    private val handle: ProcessHandle
) : Function1<PostObserver, Function0<Unit>?> {

    companion object {
        /** Shows the select view unless the panel is cancelled or an upload is running. */
        fun updateVisibility(
            host: ImageAdapter,
            viewHolder: ImageViewHolder,
            state: AsyncState
        ) {
            // Double negative: the view is visible only when the state is not CancelledState and
            // no upload is running; for example, an upload in progress hides it whatever the state
            // is.
            if (!(state !is CancelledState && !host.model.isUploading())) {
                viewHolder.selectView.visibility = View.GONE
            } else {
                viewHolder.selectView.visibility = View.VISIBLE
            }
        }
    }

    override fun invoke(aiModel: PostObserver): Function0<Unit>? {
        // Throws ClassCastException if the observer is not an AIModel.
        val model = aiModel as AIModel

        val tokenA =
            observeWithCancel(
                model.panelState,
                adapter.lifecycleOwner,
                DispatchAdapter(
                    i = 0,
                    host = adapter,
                    holder = holder
                )
            )
        // The token is kept on the holder, as is tokenB below; invoke returns null instead of a
        // cleanup function, so pendingJobs holds the only references to both observations.
        holder.pendingJobs.add(tokenA)

        val tokenB = observeWithCancel(
            model.state,
            adapter.lifecycleOwner
        ) { it: PostAction ->

           if (adapter.model.isUploading() || model.panelState.value is CancelledState) {
               // Same rule as updateVisibility, but it reads panelState's current value each time
               // an action arrives.
               holder.selectView.visibility = View.GONE

           } else {
               holder.selectView.visibility = View.VISIBLE

           }
            when(it){
                is AiRequestingState ->{
                    // A null finished value is not false, so it takes the fade-out branch, as true
                    // does.
                    if(model.finished.value == false){
                        // The !! throws NullPointerException when the event listener is null or
                        // has no upload component; the cast throws if the listener is some other
                        // type.
                        val asStep = (adapter.model.eventListener as MediaPickModel?)?.imageUploadCmp?.asStep!!
                        val b = (handle.getState(asStep)is DoneState)
                        // The animation plays only while AI is requesting, the model is unfinished
                        // and the upload step is DoneState; every other case fades it out.
                        if(b) {

                            IGFPagView.fadeInPlay(holder.animationView,"pag/publish_ai_img.pag")
                        }else{
                            IGFPagView.fadeOutStop(holder.animationView)
                        }
                    }else{
                        IGFPagView.fadeOutStop(holder.animationView)
                    }
                }
                else -> {
                    IGFPagView.fadeOutStop(holder.animationView)
                }
            }

        }
        holder.pendingJobs.add(tokenB)

        return null
    }
}
