/*
 * Builds a lazy message lambda that appends a throwable's message to a fixed label.
 */
package com.beldalix.boost.multimedia


private fun pathOfUriErrorMessage(t: Throwable): ()->String = {
    val builder = StringBuilder("getRealPathFromURI exception:")
    builder.append(t.message).toString()
}
