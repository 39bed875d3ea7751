/*
 * Builds log text for a failed jump by combining the platform's name with the error's message,
 * which prints as null when absent.
 */
package com.beldalix.fleamarket.common.share

import com.beldalix.boost.share.SocialMedia

    internal class ShareSocialMediaJumpFailureLog(
        private val socialMedia: SocialMedia,
        private val error: Throwable
    ) : Function0<String> {
        override fun invoke(): String {
            return "Share to ${socialMedia.name}  jump failed: ${error.message}"
        }
    }
