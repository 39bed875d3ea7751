/*
 * Wraps an mtop LogAdapter. Each print or trace call is first copied to AppLogger under the tag
 * MTOP, then passed to the wrapped adapter, and the log level is read from the wrapped adapter.
 */
package com.beldalix.basics.net

import com.beldalix.core.util.AppLogger
import mtopsdk.common.log.LogAdapter

class MtopLogAdapter2(val wrapped: LogAdapter): LogAdapter {

    override fun printLog(level: Int, tag: String?, msg: String?, throwable: Throwable?) {
        AppLogger.log("MTOP", false) { "printLog: $level, $tag, $msg, $throwable" }
        wrapped.printLog(level, tag, msg, throwable)
    }

    override fun traceLog(tag: String?, msg: String?) {
        AppLogger.log("MTOP", false) { "traceLog: $tag, $msg" }
        wrapped.traceLog(tag, msg)
    }

    override fun getLogLevel(): String = wrapped.logLevel

}
