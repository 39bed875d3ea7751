package com.beldalix.core.util

import android.app.Application
import androidx.credentials.z_2
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object Logcat {
    private val scope by lazy {
        createLogcatScope()
    }
    var onStop: (() -> Unit)? = null
    /**
     * Synchronized so the active-job check and launch can't race into two jobs.
     */
    @Synchronized
    fun start(ctx: Application) {

        // Nothing starts unless the z_2 check passes.
        if (z_2.o(ctx).not()) return

        if (job?.isActive == true) return
        job = scope.launch {
            logcatStart(ctx, this@Logcat)
        }
    }

    private var job: Job? = null

}
