/*
 * Builds log text for a failed Instagram share start by embedding the placeholder drawable's
 * toString(), which prints as null when absent.
 */
package com.beldalix.fleamarket.common.share

import android.graphics.drawable.Drawable

    internal class ShareImageStartFailureLog(
        private val placeholder: Drawable?
    ) : Function0<String> {
        override fun invoke(): String {
            return "Share to Instagram failed: $placeholder"
        }
    }
