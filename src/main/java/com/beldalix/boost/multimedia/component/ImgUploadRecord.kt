/*
 * Tracks the upload of one image. It keeps the current UploadState in a state flow, copies each
 * accepted change to the image's process handle as a label, and logs it. On construction it
 * registers cancel and retry handlers for its step on that handle. start either marks the image
 * finished at once, when isOriginPassNeeded holds, or runs StartLauncher inside a coroutine scope
 * and keeps the returned job.
 */
package com.beldalix.boost.multimedia.component

import android.content.Context
import kotlinx.coroutines.CompletableDeferred
import com.beldalix.boost.multimedia.sample.ImageSample
import com.beldalix.boost.multimedia.sample.isOriginPassNeeded
import com.beldalix.boost.multimedia.scaffold.DoneState
import com.beldalix.boost.multimedia.scaffold.RetryState
import com.beldalix.boost.multimedia.scaffold.SubtitleText
import com.beldalix.boost.multimedia.scaffold.TitleText
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import com.beldalix.boost.multimedia.scaffold.getProcessHandle

internal class ImageUploadRecord(val image: ImageSample,
                               val asStep: String,
                               val bizCode: String,
                               val clientCache: ComponentWrapper) {
    val scope = CompletableDeferred<UploadResult>()
    var job: Job? = null
    /**
     * Starts not finished, not failed, not cancelled and at INITIAL, so a first update that only
     * repeats progress 0 is dropped.
     */
    val state = MutableStateFlow(UploadState(image, finished = false, failed = false, cancelled = false, progress = UploadState.INITIAL))
    /**
     * When getProcessHandle returns null, neither handler is registered.
     */
    init {
        // 注册取消处理器
        getProcessHandle(image)
            ?.registerCancel(CancelAction(this), asStep)
        // 注册重试处理器
        getProcessHandle(image)
            ?.registerRetry(asStep, RetryHandler(this))
    }

    fun setState(newState: UploadState) {
        val oldState = state.value
        val oldFinished = oldState.finished
        val newFinished = newState.finished
        val progressLimit = newState.progress
        val oldCancelled = oldState.cancelled
        val newCancelled = newState.cancelled
        val oldFailed = oldState.failed
        val newFailed = newState.failed
        /**
         * 忽略微小进度改变
         */
        if (oldFinished != newFinished || oldFailed != newFailed || oldCancelled != newCancelled || (oldState.progress != progressLimit && (progressLimit + 10) % 10 == 0)) {
            state.value = newState
            getProcessHandle(image)?.let {
                // Finished wins over failed, and failed wins over cancelled; a state with none of
                // these flags maps to RetryState, which carries the progress.
                val label = if (newFinished) DoneState(asStep)
                else if (newFailed) SubtitleText(asStep)
                else if (newCancelled) TitleText(asStep)
                else RetryState(asStep, progressLimit)
                it.setState(label)
            }
            DebugLogger.log("IGF-Media.imageUpload", false, StateChangeLog(this, newState))
        }
    }

    suspend fun start(context: Context) {
        DebugLogger.log("IGF-Media.imageUpload", false, StartLog(this))
        if (image.isOriginPassNeeded()) {
            // An existing format is kept; else the image's own (already uploaded) address is its URL.
            image.format = image.format ?: image.uri.toString()
            // Jumping straight to finished passes setState's filter whenever the record was not
            // finished yet.
            setState(UploadState(image, finished = true, failed = false, cancelled = false, progress = 100))
            return
        }
        // coroutineScope returns only after the launcher and every child it starts have completed,
        // so start suspends until then and job is assigned afterwards.
        job = coroutineScope(StartLauncher(this, context))
    }
}
