/*
 * Suspend extensions on an activity that open non-cancellable bottom sheets filling 0.8 of the
 * height. Each sheet is made by its own builder, which receives the activity, the pool head data
 * and the caller's callback.
 */
package com.beldalix.fleamarket.main.pool.modal

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.widget.dialog.EasyDialog
import com.beldalix.fleamarket.main.pool.domain.PoolHeadResponse

object PoolModals {
    suspend fun AppCompatActivity.showSetupModal(
        data: PoolHeadResponse,
        callback: () -> Unit,
    ) {
        // The sheet's result is discarded, so the caller learns what happened only through the
        // callback.
        EasyDialog.showBottomSheet<Any?>(
            this,
            cancelable = false,
            heightRatio = 0.8f,
            builder = FishPoolSetupModal.SetupViewFactory(
                this,
                data,
                callback
            ),
        )
    }

    /**
     * Not cancellable and shown without a title; the callback receives what the user did in it.
     */
    suspend fun AppCompatActivity.showAnnouncementModal(
        data: PoolHeadResponse,
        callback: (UserOperations) -> Unit,
    ) {
        EasyDialog.showBottomSheet<Any?>(
            this,
            title = null,
            cancelable = false,
            builder = AnnouncementSheetBuilder(
                this,
                data,
                callback
            ),
            heightRatio = 0.8f
        )
    }
}
