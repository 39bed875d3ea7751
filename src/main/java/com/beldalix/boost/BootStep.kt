package com.beldalix.boost

import android.content.Context
import com.beldalix.core.util.DebugLogger

/**
 * Marks a step of the app's start (e.g. "HomeItemFeeds_index_3": a home feed row shown before boot
 * completed) as a step of the "AppBoot" trace: logged with its cost since the last step, and tracked.
 */
fun Context.markBootStep(step: String) {
    DebugLogger.trace("AppBoot", step)
}
