/*
 * Supplies a fixed log text confirming that the referrer client has connected.
 */
package com.beldalix.basics

internal object ReferrerConnectedMessage : () -> String {
    override fun invoke() = "referrerClient connected!"
}
