/*
 * Builds the reuse log line, reading the ref's web view only at invocation.
 */
package com.beldalix.fleamarket

import kotlin.jvm.internal.Ref

private class BorrowReuseLog(
    private val target: Ref.ObjectRef<LongLifeCycleWebView>,
) : () -> String {
    override fun invoke() = "reuse webView:${target.element!!.id}"
}
