/*
 * Called with a possibly null throwable, which it ignores. It hands app and the waiter cb to
 * AppHelper.unregisterLifecycleCallbacks.
 */
package com.beldalix.core.util

import android.app.Application
import app.context.AppHelper

internal class StartForResultFailureHandler(
    private val app: Application,
    private val cb: ResultActivityWaiter
) : Function1<Throwable?, Unit> {
    override fun invoke(t: Throwable?) {
        AppHelper.unregisterLifecycleCallbacks(app, cb)
    }
}
