/*
 * Single shared lambda returning fixed log text after the SDK preparation step.
 */
package com.beldalix.boost.web

internal object WebPrepareEndMessage : () -> String {
    override fun invoke(): String = "End prepareWPKSDK"
}
