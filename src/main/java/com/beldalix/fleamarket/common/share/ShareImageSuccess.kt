/*
 * Reports a successful image share for the platform it was built with by passing that SocialMedia
 * to an optional success callback.
 */
package com.beldalix.fleamarket.common.share

import com.beldalix.boost.share.SocialMedia

    internal class ShareImageSuccess(
        private val onJumpSuccess: ((SocialMedia) -> Unit)?,
        private val socialMedia: SocialMedia
    ) : kotlin.Function0<Unit> {
        override fun invoke() {
            onJumpSuccess?.invoke(socialMedia)
        }
    }
