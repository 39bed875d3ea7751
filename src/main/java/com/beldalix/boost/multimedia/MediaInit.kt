package com.beldalix.boost.multimedia

import android.content.Context
import kotlinx.coroutines.withContext
import com.beldalix.boost.appEnv
import com.beldalix.core.ibasics.SmartRunAble
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.Dispatchers

/** Runs the scaffold file maintenance when the app environment allows it. */
internal class MediaInit : SmartRunAble<Unit> {
    override suspend fun run(ctx: Context) {
        // A disabled environment skips both the log line and the maintenance.
        if (!ctx.appEnv.isMainProcess) return
        DebugLogger.log("ScaffoldFileManager", false) {
            "脚手架开始进行文件维护"
        }
        // Maintenance runs on the Default dispatcher, not the caller's context.
        withContext(Dispatchers.Default) { ScaffoldFileManager.maintainIfNeed(ctx) }
    }
}
