/*
 * Builds log text for a failed image download by embedding the drawable's toString(), which prints
 * as null when no drawable is present.
 */
package com.beldalix.fleamarket.common.share

import android.graphics.drawable.Drawable

    internal class ShareImageDownloadErrorLog(
        private val error: Drawable?
    ) : Function0<String> {
        override fun invoke(): String {
            return "Share to Instagram download image failed: $error"
        }
    }
