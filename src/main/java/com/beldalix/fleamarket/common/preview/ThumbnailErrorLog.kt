/*
 * Produces a message that the thumbnail failed and the origin uri loads next.
 */
package com.beldalix.fleamarket.common.preview

import android.net.Uri

internal class ThumbnailErrorLog(private val originUri: Uri) : Function0<String> {
    override fun invoke(): String {
        return "show thumbnail error. now loading origin uri: $originUri "
    }
}
