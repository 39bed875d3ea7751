/*
 * Builds a log line naming the container and how many records it terminates; a null map counts as
 * 0.
 */
package com.beldalix.boost.base

import android.view.View

internal class TerminateViewMessage(private val name: String, private val records: Map<View, ExposureRecord>?) : () -> String {
    override fun invoke(): String {
        return StringBuilder().also { builder ->
            builder.append("ExposureTracker.terminateViewInContainer")
                .append(" name:").append(name)
                .append(" with ").append(records?.size ?: 0).append(" records")
        }.toString()
    }
}
