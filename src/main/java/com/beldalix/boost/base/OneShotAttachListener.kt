/*
 * Runs a callback on each window attach of a view. With type 0 it runs once, then removes itself
 * after that attach or at the first detach. Any other type keeps running on every attach.
 */
package com.beldalix.boost.base

import android.view.View

internal class OneShotAttachListener(
    private val type: Int,
    private val callback: () -> Any?
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(view: View) {
        when (type) {
            0 -> {
                callback()
                view.removeOnAttachStateChangeListener(this)
            }

            else -> {
                callback()
            }
        }
    }

    override fun onViewDetachedFromWindow(view: View) {
        when (type) {
            0 -> {
                view.removeOnAttachStateChangeListener(this)
            }

            else -> {

            }
        }
    }

}
