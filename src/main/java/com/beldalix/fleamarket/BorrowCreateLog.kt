/*
 * Lazily builds a creation log line from whatever web view the ref holds when invoked.
 */
package com.beldalix.fleamarket

import kotlin.jvm.internal.Ref

private class BorrowCreateLog(
    private val target: Ref.ObjectRef<LongLifeCycleWebView>,
) : () -> String {
    override fun invoke() = "create new webView:${target.element!!.id}"
}
