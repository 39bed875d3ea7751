package com.beldalix.fleamarket.main.pool.modal

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.base.isActivityAlive
import com.beldalix.boost.widget.dialog.BottomSheetAction
import com.beldalix.boost.widget.dialog.EasyDialog
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.main.pool.PoolDetailItem

object InvCodeVerifyModal {
    fun launchPoolAction(runner: (suspend () -> Unit) -> Unit, view: View, pool: PoolDetailItem) {
        runner { runPoolAction(view, pool) }
    }

    fun submitCode(
        view: View,
        codeInput: EditText,
        runner: (suspend () -> Unit) -> Unit,
        pool: PoolDetailItem,
        buildCtx: BottomSheetAction<Boolean>,
        rootView: View,
        clicked: View,
    ) {
        // view.context must itself be an AppCompatActivity, or this cast throws.
        val activity = view.context as AppCompatActivity
        val text = codeInput.text.toString().trim()
        // Empty or whitespace-only input is ignored, and nothing is sent for verification.
        if (text.isNotEmpty()) {
            runner { activity.verifyCode(clicked, pool, text, buildCtx, rootView) }
        }
    }

    suspend fun AppCompatActivity.showVerifyDialog(
        pool: PoolDetailItem,
        runner: (suspend () -> Unit) -> Unit,
    ): Boolean {
        // Returns false without showing anything once the activity is no longer alive.
        if (!isActivityAlive()) return false
        // Only an exact true result counts; both false and null give false.
        return EasyDialog.showBottomSheet(
            this,
            cancelable = false,
            dismissOnDragResult = true,
            title = getString(R.string.user_service_term),
            dismiss = { showVerifyResult(pool, runner) },
            heightRatio = 0.8f
        ) == true
    }
}
