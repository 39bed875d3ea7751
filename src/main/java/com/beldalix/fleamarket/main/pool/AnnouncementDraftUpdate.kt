/*
 * Turns a recommended item into a preview update function that copies the item's id and
 * description into an AnnouncementPreview.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.fleamarket.dto.RecommendItemVO

/**
 * 应用草稿更新
 */
class AnnouncementDraftUpdate(
    private val item: RecommendItemVO
) : (AnnouncementPreview) -> AnnouncementPreview {
    override fun invoke(ap: AnnouncementPreview): AnnouncementPreview {
        return ap.copy(previewItemId = item.itemId, previewText = item.description)
    }
}
