/*
 * Supplies the fixed log message for a successful UCC SDK init.
 */
package com.beldalix.basics.user

internal object InitUccSdkSuccessLog: () -> String {
    override fun invoke(): String ="Init UCC SDK Success."
}
