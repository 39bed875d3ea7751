/*
 * Shows the outcome of an attribution lookup. A null or empty result shows a toast and finishes at
 * once; otherwise the result appears in an alert that cannot be cancelled.
 */
package com.beldalix.fleamarket.common.scan

import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.appEnv
import com.beldalix.boost.widget.dialog.EasyDialog
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.showAttributionResult(result: String?, ctx: Context, finish: (Any?) -> Unit) {
    if (result == null || result.length <= 0) {
        Toast.makeText(ctx, "attribution not found", Toast.LENGTH_LONG).show()
        finish.invoke(null)
    } else {
        // Display the result
        try {
            // If the current activity is not an AppCompatActivity, the cast throws and the catch
            // shows the result in a toast and finishes instead.
            EasyDialog.showAlert(
                activity = ctx.appEnv.currentActivity as AppCompatActivity,
                cancelable = false,
                message = "attribution result: \n $result",
                rightText = "Got it",
            )
        } catch (e: Throwable) {
            Toast.makeText(ctx, "attribution result: \n $result", Toast.LENGTH_LONG).show()
            finish.invoke(null)
        }
    }
}
