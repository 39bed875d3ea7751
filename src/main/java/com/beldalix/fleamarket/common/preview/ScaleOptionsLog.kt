/*
 * Produces a message that scale options exist, so the thumbnail is shown first.
 */
package com.beldalix.fleamarket.common.preview

import android.net.Uri

internal class ScaleOptionsLog(private val uri: Uri) : Function0<String> {
    override fun invoke(): String {
        return "contains ScaleOptions, show thumbnail first, uri: $uri"
    }
}
