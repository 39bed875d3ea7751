package com.beldalix.boost.multimedia

import android.content.Context
import coroutine.CoroutineLauncher
import com.beldalix.boost.appEnv
import com.beldalix.core.ibasics.SmartRunAble
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.O_2

/** Runs the scaffold file maintenance when the app environment allows it. */
internal class MediaInit : SmartRunAble<Unit> {
    override suspend fun run(ctx: Context) {
        // A disabled environment skips both the log line and the maintenance.
        if (!ctx.appEnv.isEnabled()) return
        DebugLogger.log("ScaffoldFileManager", false) {
            "脚手架开始进行文件维护"
        }
        // Maintenance runs on dispatcher O_2.b, not the caller's context.
        CoroutineLauncher.withDispatcher(O_2.b) { ScaffoldFileManager.instance.maintain(ctx) }
    }
}
