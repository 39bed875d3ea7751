/*
 * Opens the system app-details page for this app. It uses the calling context when that is an
 * Activity, or else the current activity from the app environment, and returns a FailureResult
 * when there is neither.
 */
package com.beldalix.fleamarket

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.beldalix.boost.appEnv
import com.beldalix.core.ibasics.FailureResult
import com.beldalix.core.ibasics.ResultFactory

internal object AppSystemSettingsRoute {
    suspend operator fun invoke(context: Context, route: String, params: Map<String, Any?>?, options: Map<String, Any?>?): Any? {
        val activity = context as? Activity
            ?: appEnv(context).currentActivity
            ?: return FailureResult(null)
        // Open the system details page of this app.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.putExtra("app_package", activity.packageName)
        intent.putExtra("app_uid", activity.applicationInfo.uid)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.data = Uri.parse("package:" + activity.packageName)
        // If starting the page fails, runCatching swallows the error, so the caller still gets an
        // empty success.
        runCatching {
            activity.startActivity(intent)
        }
        return ResultFactory.emptySuccess()
    }
}
