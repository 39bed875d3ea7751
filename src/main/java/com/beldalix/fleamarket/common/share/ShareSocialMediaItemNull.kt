/*
 * Handles a share started with no item by logging the fixed "Item is null" text, then reporting a
 * new IllegalArgumentException for the stored platform to an optional failure callback.
 */
package com.beldalix.fleamarket.common.share

import com.beldalix.boost.share.SocialMedia
import com.beldalix.core.util.DebugLogger

    internal class ShareSocialMediaItemNull(
        private val onJumpFailure: ((SocialMedia, Throwable) -> Unit)?,
        private val socialMedia: SocialMedia
    ) : Function0<Unit?> {
        /**
         * The return value is null when no callback is set and Unit otherwise.
         */
        override fun invoke(): Unit? {
            DebugLogger.log("ShareManager", false, ShareSocialMediaItemNullLog)
            return onJumpFailure?.invoke(socialMedia, IllegalArgumentException("Item is null"))
        }
    }
