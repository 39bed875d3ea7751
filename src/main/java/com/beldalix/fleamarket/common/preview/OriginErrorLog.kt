/*
 * Produces a message that loading the origin image over its thumbnail failed.
 */
package com.beldalix.fleamarket.common.preview

import android.net.Uri

internal class OriginErrorLog(private val originUri: Uri) : Function0<String> {
    override fun invoke(): String {
        return "Show origin image over scaled thumbnail ERROR. uri: $originUri"
    }
}
