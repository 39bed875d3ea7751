/*
 * Launches at most one logcat loop coroutine on a lazily created IO scope, and only in the main
 * process.
 */
package com.beldalix.core.util

import android.app.Application
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object LogcatManager {
    private val scope by lazy {
        ContextScope(Dispatchers.IO)
    }
    var onStop: (() -> Unit)? = null
    /**
     * Synchronized so that two concurrent calls cannot both see an inactive job and launch twice.
     */
    @Synchronized
    fun start(ctx: Application) {

        // Nothing starts outside the main process.
        if (EasyProcess.isMain(ctx).not()) return

        if (job?.isActive == true) return
        job = scope.launch {
            runLogcatLoop(ctx)
        }
    }

    var job: Job? = null

}
