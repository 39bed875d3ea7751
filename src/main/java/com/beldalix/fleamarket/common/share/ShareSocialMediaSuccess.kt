/*
 * Reports a successful share by passing the stored platform to an optional callback, with no
 * logging.
 */
package com.beldalix.fleamarket.common.share

import com.beldalix.boost.share.SocialMedia

    internal class ShareSocialMediaSuccess(
        private val onSuccess: ((SocialMedia) -> Unit)?,
        private val socialMedia: SocialMedia
    ) : kotlin.Function0<Unit> {
        override fun invoke() {
            onSuccess?.invoke(socialMedia)
        }
    }
