package com.beldalix.boost.multimedia.component

import androidx.lifecycle.MutableLiveData
import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.boost.multimedia.scaffold.BaseScaffold
import app.common.AppHelpers
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 媒体选择器
 */
class MediaSelectorCmp : BaseScaffold() {
    override fun onAttach(ctx: AppHelpers) {
    }

    /**
     * 同时全部选择.
     */
    suspend fun allIn(sources: List<MediaInfo>): List<MediaInfo>? {
        // Suspends until the callback resumes it. Cancelling the caller ends the wait with
        // CancellationException.
        return suspendCancellableCoroutine {
            next(sources, allInCallback(it))
        }
    }

    /**
     * 只选择单个文件
     */
    suspend fun single(info: MediaInfo): MediaInfo? {
        return suspendCancellableCoroutine {
            // A single file goes through the same path as a one-element list.
            next(listOf(info), singleCallback(it))
        }
    }


    fun next(sources: List<MediaInfo>, function: (Any?) -> Unit) {
        scaffoldCtx.launch(nextAction(sources, this, function))
    }

    val stateLiveData = MutableLiveData<Any>()
}
