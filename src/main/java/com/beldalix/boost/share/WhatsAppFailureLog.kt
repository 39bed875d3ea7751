/*
 * Lazily supplies log text when sendToWhatsApp fails to start its activity.
 */
package com.beldalix.boost.share

/**
 * 日志消息
 */
internal class WhatsAppFailureLog(private val e: Exception) : () -> String {
    override fun invoke(): String = "Share to WhatsApp failed: ${e.message}"
}
