package com.beldalix.boost.multimedia

import com.google.android.material.appbar.a

/**
 * Returns a lambda, so the message is built only when it is invoked.
 */
private fun pathOfUriErrorMessage(t: Throwable): ()->String = {
    val builder = StringBuilder("getRealPathFromURI exception:")
    a.n(t, builder)
}
