/*
 * Builds the log line for a finished rotation, from the given orientation to orientation 1.
 */
package com.beldalix.boost.multimedia.component

import com.beldalix.boost.multimedia.scaffold.ProcessHandle

private class RotationDoneLog(private val handle: ProcessHandle, private val orientation: Int) : () -> String {
    override fun invoke() = "process id:${handle.id} form ${orientation} to 1"
}
