/*
 * Supplies fixed log text for a successful WhatsApp URL share.
 */
package com.beldalix.boost.share

object ShareUrlWhatsappSuccessMessage : () -> String {
    override fun invoke(): String = "Share to WhatsApp success"
}
