/*
 * Startup task that prepares GlobalMsgModel with the given context.
 */
package com.beldalix.boost.msg

import android.content.Context
import com.beldalix.boost.appEnv
import com.beldalix.core.ibasics.SmartRunAble

class GlobalMsgInit : SmartRunAble<Unit> {
    override suspend fun run(ctx: Context) {
        // Only debuggable builds prepare the model; in other builds this run does nothing.
        if (!ctx.appEnv().isDebuggable) {
            return
        }
        GlobalMsgModel.prepare(ctx)
    }
}
