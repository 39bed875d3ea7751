/*
 * Handles one scanned QR value: when the app is debuggable or AppInstallChecker reports it
 * installed, and the content exactly equals the attribution scheme string, it fetches
 * VisitReporter2's attribution result and shows it.
 */
package com.beldalix.fleamarket.common.scan

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.appEnv
import com.beldalix.boost.visit.VisitReporter2
import app.util.AppInstallChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

object VisitAttributionHandler : QrScanProcessor {

    override suspend fun handle(
        activity: AppCompatActivity,
        content: String,
        launch: (suspend CoroutineScope.() -> Unit) -> Job,
        onDone: (Any?) -> Unit
    ): Boolean {
        val ctx = activity
        val url = content
        if (ctx.appEnv().isDebuggable || AppInstallChecker.isInstalled(ctx)) {
            // Any other content, or a failed gate check, returns false without calling onDone.
            if (url == "growth://visit/attribution") {
                val encrypted = VisitReporter2.visitAttribution(ctx, null)
                // The result is shown on Dispatchers.Main, and true is returned only after that
                // block finishes.
                withContext(Dispatchers.Main) {
                    showAttributionResult(encrypted, ctx, onDone)
                }
                return true
            }
        }

        return false
    }
}
