/*
 * Reports a successful Instagram bitmap share by passing SocialMedia.Instagram to an optional
 * callback; if no callback is given, nothing happens.
 */
package com.beldalix.fleamarket.common.share

import com.beldalix.boost.share.SocialMedia

    internal class ShareBitmapToInstagramSuccess(
        private val onJumpSuccess: ((SocialMedia) -> Unit)?
    ) : kotlin.Function0<Unit> {
        override fun invoke() {
            onJumpSuccess?.invoke(SocialMedia.Instagram)
        }
    }
