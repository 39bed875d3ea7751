/*
 * Selection log message; the web view id is read from the ref only when invoked.
 */
package com.beldalix.fleamarket

import kotlin.jvm.internal.Ref

private class BorrowSelectLog(private val target: Ref.ObjectRef<LongLifeCycleWebView>) : () -> String {
    override fun invoke() = "select webView:${target.element.id}"
}
