/*
 * Passes the message id and the URL, form-encoded as UTF-8, to openSignedUrl along with the raw
 * URL.
 */
package com.beldalix.fleamarket.chat.cell

import android.content.Context
import com.beldalix.boost.openSignedUrl
import java.net.URLEncoder

suspend fun openSignUrlForBlockAlt(context: Context, url: String, msgId: Long
) {
    val params = mapOf(
        "msgId" to msgId,
        "originUrl" to URLEncoder.encode(url, "UTF-8")
    )
    context.openSignedUrl(url, params)
}
