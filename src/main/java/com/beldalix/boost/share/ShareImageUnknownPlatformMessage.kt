/*
 * Names the unmatched platform via the enum's name, e.g. Report gives "Unknown platform: Report".
 */
package com.beldalix.boost.share

class ShareImageUnknownPlatformMessage(private val platformType: SocialMedia) : () -> String {
    override fun invoke(): String { return "Unknown platform: $platformType" }
}
