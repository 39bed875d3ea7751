/*
 * Supplies a fixed log text marking the start of a referrer client connection attempt.
 */
package com.beldalix.basics

internal object BeginReferrerConnectionMessage : () -> String {
    override fun invoke() = "Begin safeStartReferrerClientConnection"
}
