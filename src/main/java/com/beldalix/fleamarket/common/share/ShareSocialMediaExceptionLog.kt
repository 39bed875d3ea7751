/*
 * Builds log text for a share that threw an Exception by combining the platform's name with the
 * exception's message.
 */
package com.beldalix.fleamarket.common.share

import com.beldalix.boost.share.SocialMedia

    internal class ShareSocialMediaExceptionLog(
        private val socialMedia: SocialMedia,
        private val e: Exception
    ) : Function0<String> {
        override fun invoke(): String {
            return "Share to ${socialMedia.name}  failed: ${e.message}"
        }
    }
