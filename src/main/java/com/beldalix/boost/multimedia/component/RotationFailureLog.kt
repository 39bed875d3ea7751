/*
 * Builds a rotation failure log line with the handle id, then the throwable's message on a new
 * line, printing null if it has none.
 */
package com.beldalix.boost.multimedia.component

import com.beldalix.boost.multimedia.scaffold.ProcessHandle

private class RotationFailureLog(private val handle: ProcessHandle, private val t: Throwable) : () -> String {
    override fun invoke(): String = StringBuilder("process id:").append(handle.id).append(" exception:\n")
        .append(t.message).toString()
}
