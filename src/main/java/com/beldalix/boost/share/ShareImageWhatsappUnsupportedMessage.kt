/*
 * Supplies fixed log text about WhatsApp for image sharing, the same on every call.
 */
package com.beldalix.boost.share

object ShareImageWhatsappUnsupportedMessage : () -> String {
    override fun invoke(): String = "WhatsApp不支持分享图片"
}
