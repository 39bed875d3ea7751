/*
 * Handles a cancelled share by logging the cancellation for the stored platform under
 * "ShareManager", then passing that platform to an optional cancel callback.
 */
package com.beldalix.fleamarket.common.share

import com.beldalix.boost.share.SocialMedia
import com.beldalix.core.util.DebugLogger

    internal class ShareSocialMediaCancel(
        private val onCancel: ((SocialMedia) -> Unit)?,
        private val socialMedia: SocialMedia
    ) : Function0<Unit> {
        override fun invoke() {
            DebugLogger.log("ShareManager", false, ShareSocialMediaCancelLog(socialMedia))
            onCancel?.invoke(socialMedia)
        }
    }
