/*
 * Shares plain text through ACTION_SEND restricted to the com.whatsapp package; any exception from
 * startActivity, such as no matching activity, is logged and passed to onJumpFailure, otherwise
 * onJumpSuccess runs right after the launch call.
 */
package com.beldalix.boost.share

import android.content.Context
import android.content.Intent
import com.beldalix.core.util.AppLogger

internal fun sendToWhatsApp(
    text: String,
    context: Context,
    onJumpSuccess: () -> Unit,
    onJumpFailure: (Throwable) -> Unit
) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        setPackage("com.whatsapp")
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, text)
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    try {
        context.startActivity(intent)
        onJumpSuccess()
    } catch (e: Exception) {
        AppLogger.log("Share", false, WhatsAppFailureLog(e))
        onJumpFailure(e)
    }
}
