// Stand-in for the performance-monitor SDK (com.alibaba.mtl.appmonitor): nothing is measured or sent.
package com.alibaba.mtl.appmonitor

import android.app.Application

object AppMonitor {
    @Volatile var application: Application? = null
        private set

    @JvmStatic fun init(app: Application) { application = app }
}
