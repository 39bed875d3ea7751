/*
 * Builds log text for a cancelled share, naming the platform through its name property.
 */
package com.beldalix.fleamarket.common.share

import com.beldalix.boost.share.SocialMedia

    internal class ShareSocialMediaCancelLog(
        private val socialMedia: SocialMedia
    ) : Function0<String> {
        override fun invoke(): String {
            return "Share to ${socialMedia.name}  canceled"
        }
    }
