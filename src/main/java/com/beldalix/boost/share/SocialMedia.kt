/*
 * Ten share-menu targets; their constant names appear verbatim in unknown-platform log texts.
 */
package com.beldalix.boost.share

enum class SocialMedia {
    Facebook, Instagram, Whatsapp, Messenger, CopyLink, SaveImage, More, Hide, Report, Feedback
}
