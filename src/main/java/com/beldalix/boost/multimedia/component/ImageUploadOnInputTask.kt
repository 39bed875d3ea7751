package com.beldalix.boost.multimedia.component

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Starts every record of the queue in its own coroutine of the given scope,
 * then publishes the queue on the main thread.
 *
 * @param needProcess 待处理队列
 */
internal fun ImageUploadCmp.onInputTask(
    needProcess: List<ImageUploadRecord>
): suspend (Context, CoroutineScope) -> Unit = { ctx, scope ->
    needProcess.forEach { imageRecord ->
        scope.launch {
            // Each launch returns at once, so the list below is published without waiting for any
            // record to finish starting.
            imageRecord.start(ctx)
        }
    }
    withContext(Dispatchers.Main) {
        stateLiveData.value = needProcess
    }
}
