/*
 * A fixed-text message provider; every invocation returns the same string.
 */
package com.beldalix.boost.share

internal object ShareUrlFacebookMessage : () -> String {
    override fun invoke(): String {
        return "ShareLinkContent can't be shown"
    }
}
