/*
 * Produces a message that the origin image now shows over its scaled thumbnail.
 */
package com.beldalix.fleamarket.common.preview

import android.net.Uri

internal class OriginSuccessLog(private val originUri: Uri) : Function0<String> {
    override fun invoke(): String {
        return "Show origin image over scaled thumbnail success. uri: $originUri"
    }
}
