/*
 * Creates a HandlerThread named "js-worker" and starts it before returning it.
 */
package com.beldalix.boost.web

import android.os.HandlerThread

object WorkerThreadFactory : () -> HandlerThread {
    override operator fun invoke(): HandlerThread =
        HandlerThread("js-worker").apply { start() }
}
