/*
 * Builds a Handler bound to the looper of JSWorker's worker thread.
 */
package com.beldalix.boost.web

import android.os.Handler

object WorkerHandlerFactory : () -> Handler {
    override operator fun invoke(): Handler {
        return Handler(JSWorker.workerThread.value.looper)
    }
}
