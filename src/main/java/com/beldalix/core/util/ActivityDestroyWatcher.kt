/*
 * Runs a callback once when the given activity resumes, then unregisters itself from the
 * application's lifecycle callbacks. ActivityHookAdapter supplies the hooks that are overridden
 * here.
 */
package com.beldalix.core.util

import android.app.Activity
import android.app.Application
import android.content.Context
import app.context.AppHelper
import com.beldalix.core.base.ActivityHookAdapter

class ActivityDestroyWatcher(
    private val context: Context,
    val onDestroyAction: () -> Unit, private val application: Application
) : ActivityHookAdapter() {
    override fun onResumed(act: Activity) {
        // Compares by equality with the stored context, so only the watched activity triggers the
        // action and every other activity's resume is ignored.
        if (act == context) {
            onDestroyAction()
            // Unregistering right after the action keeps it from running again on a later resume.
            AppHelper.unregisterLifecycleCallbacks(application, this)
        }
    }

    /**
     * A matching activity destroyed before it resumed unregisters without running the action.
     */
    override fun onDestroyed(act: Activity) {
        if (act == context) {
            AppHelper.unregisterLifecycleCallbacks(application, this)
        }
    }
}
