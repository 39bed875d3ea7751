/*
 * Handles a failed image share by logging the error under the "ShareManager" tag, then handing the
 * stored platform and the error to an optional failure callback.
 */
package com.beldalix.fleamarket.common.share

import com.beldalix.boost.share.SocialMedia
import com.beldalix.core.util.DebugLogger

    internal class ShareImageSuccessFailure(
        private val onJumpFailure: ((SocialMedia, Throwable) -> Unit)?,
        private val socialMedia: SocialMedia
    ) : Function1<Throwable, Unit> {
        override fun invoke(error: Throwable) {
            // The log call comes first and does not depend on the callback, so it runs even when
            // no callback is set.
            DebugLogger.log("ShareManager", false, ShareImageSuccessFailureLog(error))
            onJumpFailure?.invoke(socialMedia, error)
        }
    }
