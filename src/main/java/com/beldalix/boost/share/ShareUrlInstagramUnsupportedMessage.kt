/*
 * Builds log text about Instagram that ends with the given URL after a colon.
 */
package com.beldalix.boost.share

class ShareUrlInstagramUnsupportedMessage(private val url: String) : () -> String {
    override fun invoke(): String { return "Instagram不支持分享网页: $url" }
}
