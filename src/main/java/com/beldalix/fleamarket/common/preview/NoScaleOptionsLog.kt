/*
 * Produces, when invoked, a message that the uri's original image is shown directly.
 */
package com.beldalix.fleamarket.common.preview

import android.net.Uri

internal class NoScaleOptionsLog(private val uri: Uri) : Function0<String> {
    override fun invoke(): String {
        return "No scale options, show origin image directly, uri: $uri"
    }
}
