/*
 * Builds log text that reports a successful jump and names the platform.
 */
package com.beldalix.fleamarket.common.share

import com.beldalix.boost.share.SocialMedia

    internal class ShareSocialMediaJumpSuccessLog(
        private val socialMedia: SocialMedia
    ) : Function0<String> {
        override fun invoke(): String {
            return "Share to ${socialMedia.name}  jump success"
        }
    }
