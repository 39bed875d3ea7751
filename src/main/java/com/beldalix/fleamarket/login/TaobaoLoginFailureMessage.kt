/*
 * Prefixes a fixed text to the exception message; a null message appends "null".
 */
package com.beldalix.fleamarket.login

internal fun taobaoLoginFailureMessage(e: Throwable): String {
    return StringBuilder("Failed to perform taobao login, ").append(e.message).toString()
}
