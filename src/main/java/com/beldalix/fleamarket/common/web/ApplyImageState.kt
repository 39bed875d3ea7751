/*
 * Renders an upload's state onto an image holder's overlay. A done state hides the shade, a title
 * or subtitle state shows a red retry prompt whose click reruns the handle's retry in the model's
 * scope, and a retry state shows progress with a percentage label. After every state, the label is
 * hidden while the app is in the background.
 */
package com.beldalix.fleamarket.common.web

import android.view.View
import com.beldalix.boost.appEnv
import com.beldalix.boost.multimedia.scaffold.DoneState
import com.beldalix.boost.multimedia.scaffold.LabelBase
import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import com.beldalix.boost.multimedia.scaffold.RetryState
import com.beldalix.boost.multimedia.scaffold.SubtitleText
import com.beldalix.boost.multimedia.scaffold.TitleText
import com.beldalix.core.util.AppLogger
import com.beldalix.fleamarket.R

fun applyImageState(
    state: LabelBase,
    holder: ImageViewHolder,
    adapter: ImageAdapter,
    handle: ProcessHandle
) {
    // Each branch sets only the views it needs, so a done state leaves the progress, error and
    // label views as they were.
    when (state) {
        is DoneState -> {
            // 更新UI显示
            holder.shade.visibility = View.GONE
        }
        is SubtitleText, is TitleText -> {
            // 更新UI显示
            holder.shade.visibility = View.VISIBLE
            holder.progressIndicator.visibility = View.GONE
            holder.errorView.visibility = View.VISIBLE
            holder.statusText.text = adapter.act.getString(R.string.click_retry)
            // ARGB hex literals exceed the Int range, so toInt() is needed.
            holder.statusText.setTextColor(0XFFFF0000.toInt())
            holder.shade.setOnClickListener { onRetryClick(adapter, handle, it) }
        }
        is RetryState -> {
            // 更新UI显示
            holder.shade.visibility = View.VISIBLE
            holder.progressIndicator.visibility = View.VISIBLE
            holder.errorView.visibility = View.GONE
            // With attempt 40, the label reads the waiting string followed by 40%, and the bar
            // shows the same value.
            holder.statusText.text = "${adapter.act.getString(R.string.waiting)}${state.attempt}%"
            holder.statusText.setTextColor(0XFFFFFFFF.toInt())
            holder.shade.setOnClickListener { onEmptyClick(it) }
            holder.progressIndicator.progress = state.attempt
        }
        else -> {
            // Unknown states change no views, but the foreground check below still runs.
            AppLogger.instance.error("UploadImage", "unknown state:$state")
        }
    }
    if(!adapter.act.appEnv().isForeground){
        holder.statusText.visibility = View.GONE
    } else {
        holder.statusText.visibility = View.VISIBLE
    }
}

// Clicks on the shade do nothing while progress is shown.
private fun onEmptyClick(view: View){
}

internal fun onRetryClick(adapter: ImageAdapter, handle: ProcessHandle, view: View) {
    adapter.model.runInScope {
        // Throws NullPointerException if getUploadUrl returns null.
        handle.retry(adapter.model.getUploadUrl()!!, adapter.act, null)
    }
}
