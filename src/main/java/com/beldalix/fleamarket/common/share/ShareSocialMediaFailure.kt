/*
 * Handles a failed share by logging the platform and the error under "ShareManager", then
 * forwarding both to an optional failure callback; the log is written even when no callback is
 * set.
 */
package com.beldalix.fleamarket.common.share

import com.beldalix.boost.share.SocialMedia
import com.beldalix.core.util.DebugLogger

    internal class ShareSocialMediaFailure(
        private val onFailure: ((SocialMedia, Throwable) -> Unit)?,
        private val socialMedia: SocialMedia
    ) : Function1<Throwable, Unit> {
        override fun invoke(error: Throwable) {
            DebugLogger.log("ShareManager", false, ShareSocialMediaFailureLog(socialMedia, error))
            onFailure?.invoke(socialMedia, error)
        }
    }
