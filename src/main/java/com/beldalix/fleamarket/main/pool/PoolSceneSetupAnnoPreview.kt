/*
 * Opens the announcement modal for the preview's head on the host activity, with
 * ApplyAnnoPreviewDraft applying the user's choices to the model.
 */
package com.beldalix.fleamarket.main.pool

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.fleamarket.main.pool.modal.PoolModals

internal suspend fun PoolScene.showAnnouncementPreview(
    preview: AnnouncementPreview,
    model: PoolSceneModel,
) {
    with(PoolModals) {
        (context as AppCompatActivity).showAnnouncementModal(
            preview.head,
            ApplyAnnoPreviewDraft(model, preview),
        )
    }
}
