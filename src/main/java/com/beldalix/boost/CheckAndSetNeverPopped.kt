/*
 * Reports whether the popup was never shown before and persists that it now has; the in-memory
 * flag short-circuits repeat calls.
 */
package com.beldalix.boost

import android.content.Context
import app.bridge.getNamedCache

/**
 * 返回是否从未弹出过，并记为已弹出；同一进程内仅首次调用可能返回 true。
 */
internal suspend fun checkAndSetNeverPopped(context: Context): Boolean {
    SharedState.cachedFlag?.let { return !it }
    // Set before reading storage, so later calls return false without touching the cache.
    SharedState.cachedFlag = true
    if (SharedState.sharedHolder == null) {
        SharedState.sharedHolder = context.applicationContext.getNamedCache("notification")
    }
    return with(SharedState.sharedHolder!!) {
        val flag = read("hasPopped", Boolean::class, null) != true//是否从未弹出过
        if (flag) save("hasPopped", true)
        flag
    }
}
