/*
 * Message supplier shared as a single object that returns fixed success text.
 */
package com.beldalix.core.util

private data object SafeOpenUriByPathSuccess : () -> String {
    override fun invoke(): String {
        return "success"
    }

}
