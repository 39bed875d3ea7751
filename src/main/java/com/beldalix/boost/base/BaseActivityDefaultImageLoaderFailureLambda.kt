/*
 * Returns a message with the activity's class simple name, followed by the full stack trace text
 * of the captured throwable.
 */
package com.beldalix.boost.base

internal class BaseActivityDefaultImageLoaderFailureLambda(
    private val activity: BaseActivity,
    private val throwable: Throwable,
) : () -> String {
    override fun invoke(): String {
        return activity::class.simpleName + " loader shutdown by:\n " + throwable.stackTraceToString() + " "
    }
}
