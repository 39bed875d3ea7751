/*
 * Startup task that sets up WebEnv with the given context, and only in the main process.
 */
package com.beldalix.boost.web

import android.content.Context
import com.beldalix.boost.appEnv
import com.beldalix.core.ibasics.SmartRunAble

class WebEnvInit : SmartRunAble<Unit> {

    override suspend fun run(ctx: Context) {
        if (!ctx.appEnv().isMainProcess) {
            return
        }
        WebEnv.initWebEnv(ctx)
    }
}
