package com.beldalix.boost.msg

/**
 * Clears the drafts flag
 */
internal class LoadMessageReset(private val node: MessageSession) {

    fun run() {
        // Sets drafts back to false after LoadMessageCheck set it to true.
        node.drafts.value = false
    }
}
