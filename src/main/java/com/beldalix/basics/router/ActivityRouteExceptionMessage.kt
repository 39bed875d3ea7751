/*
 * Builds a log message made of a fixed title followed by e's full stack trace.
 */
package com.beldalix.basics.router

import android.util.Log

// 生成路由异常的日志内容
internal class ActivityRouteExceptionMessage(
    private val e: Throwable,
) : () -> String {
    override fun invoke(): String {
        return "Activity Route Exception:\n${Log.getStackTraceString(e)}"
    }
}
