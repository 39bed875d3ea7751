/*
 * Builds log text for a failed share from the platform's name and the error's message, which
 * prints as null when absent.
 */
package com.beldalix.fleamarket.common.share

import com.beldalix.boost.share.SocialMedia

    internal class ShareSocialMediaFailureLog(
        private val socialMedia: SocialMedia,
        private val error: Throwable
    ) : Function0<String> {
        override fun invoke(): String {
            return "Share to ${socialMedia.name} failed: ${error.message}"
        }
    }
