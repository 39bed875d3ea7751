/*
 * Names the unmatched platform via the enum's name, e.g. More gives "Unknown platform: More".
 */
package com.beldalix.boost.share

class ShareUrlUnknownPlatformMessage(private val platformType: SocialMedia) : () -> String {
    override fun invoke(): String { return "Unknown platform: $platformType" }
}
