/*
 * Handles a failed Instagram bitmap share by logging the error under the "ShareManager" tag, then
 * passing SocialMedia.Instagram and the error to an optional callback.
 */
package com.beldalix.fleamarket.common.share

import com.beldalix.boost.share.SocialMedia
import com.beldalix.core.util.DebugLogger

    internal class ShareBitmapToInstagramFailure(
        private val onJumpFailure: ((SocialMedia, Throwable) -> Unit)?
    ) : Function1<Throwable, Unit> {
        override fun invoke(error: Throwable) {
            DebugLogger.log("ShareManager", false, ShareBitmapToInstagramFailureLog(error))
            onJumpFailure?.invoke(SocialMedia.Instagram, error)
        }
    }
