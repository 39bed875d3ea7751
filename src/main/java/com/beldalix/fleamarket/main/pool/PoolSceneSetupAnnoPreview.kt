package com.beldalix.fleamarket.main.pool

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.fleamarket.main.pool.modal.showAnnouncementModal

internal suspend fun PoolScene.showAnnouncementPreview(
    preview: AnnouncementPreview,
    model: PoolSceneModel,
) {
    // The context must be an AppCompatActivity, or this cast throws ClassCastException.
    showAnnouncementModal(
        context as AppCompatActivity,
        preview.head,
        PoolSceneSetupAnnoPreviewLambda(model, preview),
    )
}
