/*
 * Callback for the announcement modal: it always applies the head-items draft, then the first-item
 * draft only when needed.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.fleamarket.main.pool.modal.UserOperations

internal class ApplyAnnoPreviewDraft(
    private val model: PoolSceneModel,
    private val preview: AnnouncementPreview,
) : (UserOperations) -> Unit {
    override fun invoke(userOperations: UserOperations) {
        model.applyAnnouncementDraft(PoolSceneAnnoHeadItems(userOperations))
        // Skipped when the preview text already matches; a missing first announcement matches only
        // a null preview text.
        if (preview.previewText != userOperations.firstAnnouncement?.description) {
            model.applyAnnouncementDraft(PoolSceneAnnoFirstItem(userOperations))
        }
    }
}
