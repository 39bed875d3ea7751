/*
 * A singleton that supplies the fixed log text for a missing share item.
 */
package com.beldalix.fleamarket.common.share

    internal object ShareSocialMediaItemNullLog : Function0<String> {
        override fun invoke(): String {
            return "Item is null"
        }
    }
