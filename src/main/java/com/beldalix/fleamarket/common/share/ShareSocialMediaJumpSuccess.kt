/*
 * Handles a successful jump by logging it with the platform's name under "ShareManager", then
 * passing the platform to an optional success callback; the log is written whether or not a
 * callback is set.
 */
package com.beldalix.fleamarket.common.share

import com.beldalix.boost.share.SocialMedia
import com.beldalix.core.util.DebugLogger

    internal class ShareSocialMediaJumpSuccess(
        private val onJumpSuccess: ((SocialMedia) -> Unit)?,
        private val socialMedia: SocialMedia
    ) : Function0<Unit> {
        override fun invoke() {
            DebugLogger.log("ShareManager", false, ShareSocialMediaJumpSuccessLog(socialMedia))
            onJumpSuccess?.invoke(socialMedia)
        }
    }
