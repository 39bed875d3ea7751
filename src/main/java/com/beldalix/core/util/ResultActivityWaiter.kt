/*
 * Lifecycle hook that waits for the CommonResultActivity whose requestId matches key to be
 * destroyed. It then removes itself from application's callbacks and resumes the continuation with
 * that activity's result.
 */
package com.beldalix.core.util

import android.app.Activity
import android.app.Application
import app.context.AppHelper
import com.beldalix.core.base.ActivityHookAdapter
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class ResultActivityWaiter(
    val key: String,
    val application: Application,
    val continuation: CancellableContinuation<Any?>
) : ActivityHookAdapter() {
    override fun onDestroyed(act: Activity) {
        if (act is CommonResultActivity) {
            if (act.requestId == key) {
                AppHelper.unregisterLifecycleCallbacks(application, this)
                continuation.resume(act.result)
            }
        }
    }
}
