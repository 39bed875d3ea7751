package com.beldalix.fleamarket.login

internal fun taobaoLoginFailureMessage(e: Throwable): String {
    // Builds the log text from this prefix and the given throwable.
    return com.google.android.material.appbar.a.n(e, StringBuilder("Failed to perform taobao login, "))
}
