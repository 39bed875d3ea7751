package com.beldalix.fleamarket.main.pool

object PoolSceneAnnoResetPreview : (AnnouncementPreview) -> AnnouncementPreview {
    override fun invoke(it: AnnouncementPreview): AnnouncementPreview {
        // Only redDot changes. All other fields are carried over from the given preview.
        return it.copy(redDot = false)
    }
}
