package com.beldalix.fleamarket.main.pool

import com.beldalix.fleamarket.main.pool.modal.FishPoolAnnouncementModal

/**
 * 设置当前公告首条
 * */
internal class PoolSceneAnnoFirstItem(
    private val userOperations: FishPoolAnnouncementModal.UserOperations
) : (AnnouncementPreview) -> AnnouncementPreview {

    override fun invoke(ap: AnnouncementPreview): AnnouncementPreview {
        // With no first announcement, both itemId and description become null, clearing whatever
        // the preview held before.
        return ap.copy(
            itemId = userOperations.firstAnnouncement?.itemId,
            description = userOperations.firstAnnouncement?.description,
        )
    }

}
