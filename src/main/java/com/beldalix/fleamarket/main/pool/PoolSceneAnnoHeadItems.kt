/*
 * Sets the preview head's announcement items to all of the user's announcements.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.fleamarket.main.pool.modal.UserOperations

/**
 * 设置公告列表
 * */
internal class PoolSceneAnnoHeadItems(
    private val userOperations: UserOperations
) : (AnnouncementPreview) -> AnnouncementPreview {

    override fun invoke(ap: AnnouncementPreview): AnnouncementPreview {
        // Writes into the existing head object, so the input preview changes too; nothing is
        // written when announcements is null.
        ap.head.announcements?.items = userOperations.totalAnnouncements
        return ap.copy(head = ap.head)
    }

}
