/*
 * Lifecycle hook that resumes a suspended caller with a CommonPermissionActivity's result once the
 * activity whose requestId equals key is destroyed. Before resuming, it unregisters itself from
 * application.
 */
package com.beldalix.core.util

import android.app.Activity
import android.app.Application
import app.context.AppHelper
import com.beldalix.core.base.ActivityHookAdapter
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class PermissionActivityWaiter(
    val key: String,
    val application: Application,
    val continuation: CancellableContinuation<ReportResult2?>
) : ActivityHookAdapter() {
    override fun onDestroyed(act: Activity) {
        if (act is CommonPermissionActivity) {
            if (act.requestId == key) {
                AppHelper.unregisterLifecycleCallbacks(application, this)
                continuation.resume(act.result)
            }
        }
    }
}
