/*
 * Renders one upload step state onto an image cell's loading overlay and runs as a coroutine
 * block. Done hides the overlay, and title or subtitle states show a fixed label and attach a
 * ClickHandler. Retry states show the progress bar set to the attempt value and attach a click
 * listener that does nothing. onRetryClick sends retries back through RetryStateJob in the adapter
 * model's scope.
 */
package com.beldalix.fleamarket.post.common

import android.view.View
import com.beldalix.boost.appEnv
import com.beldalix.boost.multimedia.scaffold.DoneState
import com.beldalix.boost.multimedia.scaffold.LabelBase
import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import com.beldalix.boost.multimedia.scaffold.RetryState
import com.beldalix.boost.multimedia.scaffold.SubtitleText
import com.beldalix.boost.multimedia.scaffold.TitleText
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.CoroutineScope

internal class OnStateBody(
    private val state: LabelBase,
    private val holder: ImageViewHolder,
    private val adapter: ImageAdapter,
    private val handle: ProcessHandle
) : suspend (CoroutineScope) -> Unit {

    companion object {
        fun onRetryClick(adapter: ImageAdapter, handle: ProcessHandle,view: View) {
            // Runs the retry as a coroutine block in the adapter model's scope.
            adapter.model.runInScope(RetryStateJob(handle, adapter))
        }

        fun onEmptyClick(view: View) {
            // Clicks are ignored while the upload is in progress.
        }
    }

    override suspend fun invoke(p1: CoroutineScope) {
        // Rebinding state to a local lets the smart cast to RetryState give access to attempt.
        when (val state = state) {
            is DoneState -> {
                holder.loadingView.visibility = View.GONE
            }
            is SubtitleText, is TitleText -> {
                holder.loadingView.visibility = View.VISIBLE
                holder.progressIndicator.visibility = View.GONE
                holder.overlay.visibility = View.VISIBLE

                holder.label.text = adapter.activity.getString(2131821164)
                holder.label.setTextColor(-0x10000)

                holder.loadingView.setOnClickListener(ClickHandler(adapter, handle, 0))
            }
            is RetryState -> {
                holder.loadingView.visibility = View.VISIBLE
                holder.progressIndicator.visibility = View.VISIBLE
                holder.overlay.visibility = View.GONE

                // The label is the resource string followed by the attempt number and a percent
                // sign; for example, attempt 40 gives the string, then 40%.
                holder.label.text = adapter.activity.getString(2131821167) + state.attempt + "%"
                holder.label.setTextColor(-0x1)

                holder.loadingView.setOnClickListener(ActionClickListener(0))

                holder.progressIndicator.progress = state.attempt
            }
            else -> {
                // Unknown states are only logged, and the views keep whatever the last state set.
                DebugLogger.instance.error("UploadImage", "unknown state:$state")
            }
        }
        // This runs after every branch, so in non-debuggable builds the label is hidden whatever
        // state was drawn.
        if (!appEnv(adapter.activity).isDebuggable) {
            holder.label.visibility = View.GONE
        }
    }
}
