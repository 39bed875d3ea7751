/*
 * Times how long one marked view stays exposed and reports that duration. ExposureTracker calls
 * beginExposure while the view is visible enough and endExposure when it is not. startTime holds
 * the running start between those two calls.
 */
package com.beldalix.boost.base

import android.app.Activity
import android.os.SystemClock
import android.view.View
import com.beldalix.boost.moduleCenter
import com.beldalix.core.util.AppLogger

class ExposureRecord(
    private val tracker: ExposureTracker,
    val view: View,
    val container: View,
    internal val eventName: String,
    private val extraParams: Map<String, String>?
) {
    internal var startTime: Long? = null

    fun beginExposure() {
        val act = view.context as? Activity
        if (act != null && act.isFinishing) {
            return
        }
        if (view.context is Activity && (view.context as Activity).isDestroyed) {
            return
        }
        if (tracker.disabled) {
            return
        }

        // An existing start is kept, so repeated visible checks do not restart the timer.
        startTime = startTime ?: SystemClock.uptimeMillis()
    }

    fun endExposure() {
        if (tracker.disabled) {
            return
        }
        AppLogger.log(
            "IGF-UT", false,
            ExposureDurationMessage(this))

        startTime?.also {
            val duration = SystemClock.uptimeMillis() - it
            // The comparison is strict: with 500, a 500 ms exposure is dropped and a 501 ms
            // exposure is reported.
            if (duration > tracker.minDurationMillis) {
                moduleCenter(tracker.context).userTrack().exposure(tracker.page, eventName, buildMap {
                    extraParams?.also(::putAll)
                    put("duration", duration.toString())
                })
            }
        }
        startTime = null
    }
}
