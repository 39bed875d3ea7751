// Stand-in for the gateway SDK's log switch (mtopsdk.common.util).
package mtopsdk.common.util

import mtopsdk.mtop.global.MtopConfig

object TBSdkLog {
    enum class LogEnable { VerboseEnable, DebugEnable, InfoEnable, WarnEnable, ErrorEnable, NoneEnable }

    @Volatile private var level = LogEnable.DebugEnable
    @Volatile private var tLogEnabled = false

    @JvmStatic fun setLogEnable(level: LogEnable) { this.level = level }
    @JvmStatic fun setTLogEnabled(enabled: Boolean) { tLogEnabled = enabled }
    @JvmStatic fun isLogEnable(level: LogEnable) = level >= this.level

    /** Hands the line to the installed adapter, or to the trace log when that is on. */
    internal fun log(level: LogEnable, tag: String, msg: String, t: Throwable? = null) {
        if (!isLogEnable(level)) return
        val adapter = MtopConfig.logAdapterImpl ?: return
        if (tLogEnabled) adapter.traceLog(tag, msg) else adapter.printLog(level.ordinal, tag, msg, t)
    }
}
