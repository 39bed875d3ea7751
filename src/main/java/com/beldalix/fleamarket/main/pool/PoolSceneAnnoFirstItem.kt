/*
 * Copies the first announcement's item id and description into a preview; both become null when
 * the user has no first announcement.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.fleamarket.main.pool.modal.UserOperations

/**
 * 设置当前公告首条
 * */
internal class PoolSceneAnnoFirstItem(
    private val userOperations: UserOperations
) : (AnnouncementPreview) -> AnnouncementPreview {

    override fun invoke(ap: AnnouncementPreview): AnnouncementPreview {
        // Returns a new copy and leaves the input preview unchanged.
        return ap.copy(
            previewItemId = userOperations.firstAnnouncement?.itemId,
            previewText = userOperations.firstAnnouncement?.description,
        )
    }

}
