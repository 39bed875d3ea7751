package com.beldalix.fleamarket.main.pool

import com.beldalix.fleamarket.main.pool.modal.FishPoolAnnouncementModal

internal class PoolSceneSetupAnnoPreviewLambda(
    private val model: PoolSceneModel,
    private val preview: AnnouncementPreview,
) : (FishPoolAnnouncementModal.UserOperations) -> Unit {
    override fun invoke(userOperations: FishPoolAnnouncementModal.UserOperations) {
        model.applyAnnouncementDraft(announcementDraftUpdate(userOperations))
        // The update is always applied first. The fallback then overrides it when the preview text
        // differs from the first announcement's description.
        if (preview.previewText != userOperations.firstAnnouncement?.description) {
            model.applyAnnouncementDraft(announcementDraftFallback(userOperations))
        }
    }
}
