/*
 * Returns a message with the activity's class simple name, saying its image loader was shut down
 * on destroy.
 */
package com.beldalix.boost.base

internal class BaseActivityDefaultImageLoaderDestroyLambda(
    private val activity: BaseActivity,
) : () -> String {
    override fun invoke(): String {
        return activity::class.simpleName + " loader shutdown when activity destroyed"
    }
}
