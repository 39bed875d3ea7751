/*
 * Asks the ProcessHandle to retry the image upload step of the adapter's MediaPickModel, passing
 * the activity and null as the last argument.
 */
package com.beldalix.fleamarket.post.common

import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import com.beldalix.fleamarket.post.MediaPickModel
import kotlinx.coroutines.CoroutineScope

/** CoroutineScope scope block for onRetryClick. */
internal class RetryStateJob(
    private val handle: ProcessHandle,
    private val adapter: ImageAdapter
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        val listCmp = (adapter.model.eventListener as MediaPickModel?)?.imageUploadCmp
        // Throws NullPointerException if the listener or its upload component is missing.
        handle.retry(listCmp?.asStep!!, adapter.activity, null)
    }

}
