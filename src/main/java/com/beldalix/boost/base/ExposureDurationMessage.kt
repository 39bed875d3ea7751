/*
 * Builds a log line with a record's event name, start time and the uptime elapsed since that
 * start.
 */
package com.beldalix.boost.base

import android.os.SystemClock

internal class ExposureDurationMessage(private val record: ExposureRecord) : () -> String {

    override fun invoke(): String {
        return StringBuilder().also { builder ->
            builder.append("ExposureTracker.mayEndExposure")
                .append(" eventName:").append(record.eventName)
                .append(" startTime:").append(record.startTime)
                .append(" duration:").append(SystemClock.uptimeMillis() - (record.startTime ?: Long.MAX_VALUE))
        }.toString()
    }
}
