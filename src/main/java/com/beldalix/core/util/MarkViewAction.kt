/*
 * Removes one view from a shared list of marked views when invoked, and asserts it runs on the
 * main thread.
 */
package com.beldalix.core.util

import android.view.View

private class MarkViewAction(private val markedViews: MutableList<View>, private val view: View) :
    () -> Unit {
    override fun invoke() {
        EasyThread.assertMainThread("must run on main thread")
        markedViews.remove(view)
    }

}
