/*
 * Produces a message that the thumbnail loaded and the origin uri is loading next.
 */
package com.beldalix.fleamarket.common.preview

import android.net.Uri

internal class ThumbnailSuccessLog(private val originUri: Uri) : Function0<String> {
    override fun invoke(): String {
        return "show thumbnail success. now loading origin uri: $originUri "
    }
}
