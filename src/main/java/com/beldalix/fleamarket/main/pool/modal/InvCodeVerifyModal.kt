/*
 * Runs the steps of the invitation-code bottom sheet, and every coroutine goes through the
 * caller's runner, which turns a suspend block into a Job. showVerifyDialog opens the
 * non-cancellable sheet. onConfirmClick hands the trimmed code to verifyInvCode.
 */
package com.beldalix.fleamarket.main.pool.modal

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.widget.dialog.BottomSheetCallbacks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import com.beldalix.boost.widget.dialog.EasyDialog
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.main.pool.PoolDetailItem

object InvCodeVerifyModal {
    fun launchPoolAction(runner: (suspend CoroutineScope.() -> Unit) -> Job, view: View, pool: PoolDetailItem) {
        runner { openPoolChat(view, pool) }
    }

    fun onConfirmClick(
        view: View,
        codeInput: EditText,
        runner: (suspend CoroutineScope.() -> Unit) -> Job,
        pool: PoolDetailItem,
        buildCtx: BottomSheetCallbacks<Boolean>,
        rootView: View,
        clicked: View,
    ) {
        // Requires the view's context to be the AppCompatActivity itself.
        val activity = view.context as AppCompatActivity
        val text = codeInput.text.toString().trim()
        // Input such as "  " trims to empty and starts no verification.
        if (text.isNotEmpty()) {
            runner { verifyInvCode(activity, clicked, pool, text, buildCtx, rootView) }
        }
    }

    suspend fun AppCompatActivity.showVerifyDialog(
        pool: PoolDetailItem,
        runner: (suspend CoroutineScope.() -> Unit) -> Job,
    ): Boolean {
        // A finishing or destroyed activity gets no sheet and counts as false.
        if (isFinishing || isDestroyed) return false
        // A null result also counts as false through == true.
        return EasyDialog.showBottomSheet<Boolean>(
            this,
            cancelable = false,
            title = getString(R.string.user_service_term),
            builder = InvCodeViewBuilder(this, pool, runner),
            heightRatio = 0.8f
        ) == true
    }
}
