/*
 * Accepts any content and always returns true, and it is listed last among ScanModel's handlers.
 * Text that parses to a URI with a scheme is opened through the router in a coroutine started by
 * launch. Anything else is shown as it is in an alert on the main thread.
 */
package com.beldalix.fleamarket.common.scan

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import app.bridge.openUrl
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.widget.dialog.EasyDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

object DefaultHandler : QrScanProcessor {

    override suspend fun handle(
        activity: AppCompatActivity,
        content: String,
        launch: (suspend CoroutineScope.() -> Unit) -> Job,
        onDone: (Any?) -> Unit
    ): Boolean {
        val uri = try {
            Uri.parse(content)
        } catch (_: Throwable) {
            null
        }

        if (uri == null || uri.scheme.isNullOrEmpty()) {
            withContext(Dispatchers.Main) {
                fallbackLinkAction(activity, content)
            }
        } else {
            launch { openLinkAction(activity, content) }
        }
        // onDone runs straight away, without waiting for the launched router call to finish.
        onDone(null)
        return true
    }

    /** Plain text that is no link is shown as it is. */
    private suspend fun fallbackLinkAction(activity: AppCompatActivity, content: String) {
        EasyDialog.showAlert(activity = activity, message = content, rightText = activity.getString(android.R.string.ok))
    }

    /** A link of any other scheme goes to the router, which opens it or its not-found page. */
    private suspend fun openLinkAction(activity: AppCompatActivity, content: String) {
        activity.moduleCenter.router().openUrl(activity, content, options = mapOf("finishAfterOpen" to true))
    }
}
