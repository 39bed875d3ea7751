package com.beldalix.fleamarket.main.pool.modal

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.widget.dialog.EasyDialog
import com.beldalix.fleamarket.main.pool.domain.PoolHeadResponse

object PoolModals {
    /**
     * The sheet cannot be cancelled by the user, and 0.8 is passed as a maximum height ratio
     * rather than a fixed one.
     */
    suspend fun AppCompatActivity.showSetupModal(
        data: PoolHeadResponse,
        callback: () -> Unit,
    ) {
        EasyDialog.showBottomSheet(
            this,
            cancelable = false,
            dismiss = {
                showSetupModalContent(
                    data,
                    callback
                )
            },
            maxHeightRatio = 0.8f
        )
    }

    /**
     * Not cancellable and shown without a title; the callback receives a nullable String.
     */
    suspend fun AppCompatActivity.showAnnouncementModal(
        data: PoolHeadResponse,
        callback: (String?) -> Unit,
    ) {
        EasyDialog.showBottomSheet(
            this,
            title = null,
            cancelable = false,
            dismiss = {
                showAnnouncementModalContent(
                    data,
                    callback
                )
            },
            heightRatio = 0.8f
        )
    }
}
