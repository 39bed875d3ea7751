/*
 * Handles a jump failure for the stored platform by logging the platform and the error under
 * "ShareManager", then forwarding both to an optional failure callback, which may be absent.
 */
package com.beldalix.fleamarket.common.share

import com.beldalix.boost.share.SocialMedia
import com.beldalix.core.util.DebugLogger

    internal class ShareSocialMediaJumpFailure(
        private val onJumpFailure: ((SocialMedia, Throwable) -> Unit)?,
        private val socialMedia: SocialMedia
    ) : Function1<Throwable, Unit> {
        override fun invoke(error: Throwable) {
            DebugLogger.log("ShareManager", false, ShareSocialMediaJumpFailureLog(socialMedia, error))
            onJumpFailure?.invoke(socialMedia, error)
        }
    }
