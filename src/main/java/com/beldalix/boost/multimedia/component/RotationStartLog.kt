/*
 * Builds the log line before a rotation, and its text is identical to RotationDoneLog's.
 */
package com.beldalix.boost.multimedia.component

import com.beldalix.boost.multimedia.scaffold.ProcessHandle

private class RotationStartLog(private val handle: ProcessHandle, private val orientation: Int) : () -> String {
    override fun invoke() = "process id:${handle.id} form ${orientation} to 1"
}
