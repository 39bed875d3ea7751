/*
 * Lets callers pick media through the scaffold, either as a batch or as a single item, and suspend
 * until the result arrives. Both suspending calls wrap select in a cancellable continuation and
 * pass it a collector built from that continuation.
 */
package com.beldalix.boost.multimedia.component

import androidx.lifecycle.MutableLiveData
import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.boost.multimedia.scaffold.BaseScaffold
import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 媒体选择器
 */
class MediaSelectorCmp : BaseScaffold() {
    /**
     * 同时全部选择.
     */
    suspend fun allIn(sources: List<MediaInfo>): List<ProcessHandle> {
        return suspendCancellableCoroutine {
            select(sources, allInCollector(it))
        }
    }

    /**
     * 只选择单个文件
     */
    suspend fun single(info: MediaInfo): ProcessHandle? {
        return suspendCancellableCoroutine {
            select(listOf(info), singleCollector(it))
        }
    }


    /**
     * Launches the next task with whatever collector is given, null included, and returns without
     * waiting.
     */
    fun select(sources: List<MediaInfo>, collector: ((List<ProcessHandle>) -> Unit)?) {
        scaffoldCtx.launch(nextTask(sources, collector))
    }

    val stateLiveData = MutableLiveData<Any>()
}
