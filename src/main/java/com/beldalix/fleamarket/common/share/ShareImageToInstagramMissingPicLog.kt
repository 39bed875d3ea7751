/*
 * A singleton that supplies the fixed log text for a share whose main picture is null.
 */
package com.beldalix.fleamarket.common.share

    internal object ShareImageToInstagramMissingPicLog : kotlin.Function0<String> {
        override fun invoke(): String {
            return "Main pic is null"
        }
    }
