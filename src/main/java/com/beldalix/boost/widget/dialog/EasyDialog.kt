/*
 * Shows dialogs from coroutines. showAlert and showBottomSheet suspend until their dialog closes,
 * and showBottomSheetAlert builds fixed alert content on top of showBottomSheet. showProgress does
 * not suspend and instead returns a function that hides its dialog. Every entry point returns
 * early without showing anything when the activity is finishing or destroyed. In the suspending
 * calls, cancelling the calling coroutine dismisses the dialog.
 */
package com.beldalix.boost.widget.dialog

import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.basics.PageSpmInfo
import com.beldalix.boost.R
import com.beldalix.boost.widget.IGFrameLayout
import com.beldalix.core.util.EasyLayout
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

object EasyDialog {
    /**
     * Holds the tags of alerts that showAlert has started; showAlert refuses any tag already in
     * this set.
     */
    @JvmField
    internal val activeTags = mutableSetOf<String>()

    suspend fun showAlert(
        activity: AppCompatActivity,
        tag: String = System.currentTimeMillis().toString(),
        cancelable: Boolean = false,
        message: String,
        title: String? = null,
        leftText: String? = null,
        rightText: String? = null,
        leftAction: (() -> Unit)? = null,
        rightAction: (() -> Unit)? = null,
    ): Unit? {
        if (activity.isFinishing || activity.isDestroyed) {
            return null
        }
        // NOTE: 防止重复弹框
        if (activeTags.contains(tag)) {
            return null
        }
        // The tag is recorded before the dialog is built, so a second call with the same tag
        // returns null even before the first dialog appears.
        activeTags.add(tag)
        // The call stays suspended until something resumes this continuation: the cancel listener
        // below does, and each button listener is handed the same continuation.
        return suspendCancellableCoroutine<Unit> {
            // --------------------------------------------------
            val builder = AlertDialog.Builder(activity, R.style.Boost_D_Alert)
            val dialogView = View.inflate(activity, R.layout.boost_pop_alert, null)
            EasyLayout.scaleForScreen(dialogView, null)
            builder.setView(dialogView)
            builder.setCancelable(cancelable)
            val dialog = builder.create()
            // NOTE: title
            val tvTitle = dialogView.findViewById<TextView>(R.id.tv_title)
            if (title.isNullOrEmpty()) {
                tvTitle.visibility = View.GONE
            } else {
                tvTitle.visibility = View.VISIBLE
                tvTitle.text = title
            }
            // NOTE: message
            val tvMessage = dialogView.findViewById<TextView>(R.id.tv_message)
            tvMessage.text = message
            val llControlBar = dialogView.findViewById<View>(R.id.ll_control_bar)
            // The control bar is hidden only when both button texts are null or empty; a single
            // button is enough to show it.
            if (leftText.isNullOrEmpty() && rightText.isNullOrEmpty()) {
                llControlBar.visibility = View.GONE
            } else {
                llControlBar.visibility = View.VISIBLE
                val shortLine = dialogView.findViewById<View>(R.id.v_short_line)
                // The divider appears only between two buttons. For example, left "OK" with right
                // null leaves one button and hides the line; `or` evaluates both sides but gives
                // the same result as `||`.
                if (leftText.isNullOrEmpty() or rightText.isNullOrEmpty()) {
                    shortLine.visibility = View.GONE
                } else {
                    shortLine.visibility = View.VISIBLE
                }
                // NOTE: left
                val leftLayout = dialogView.findViewById<IGFrameLayout>(R.id.fl_left)
                if (leftText.isNullOrEmpty()) {
                    leftLayout.visibility = View.GONE
                } else {
                    val tvLeftText = dialogView.findViewById<TextView>(R.id.tv_left_text)
                    tvLeftText.text = leftText
                    leftLayout.setOnClickListener(ContinuationClickListener(dialog, it, leftAction, 0))
                    leftLayout.visibility = View.VISIBLE
                    // After layout, the control bar's minimum height is set to the button's
                    // measured height.
                    leftLayout.afterLayout = { llControlBar.minimumHeight = leftLayout.height }
                }
                // NOTE: right
                val rightLayout = dialogView.findViewById<IGFrameLayout>(R.id.fl_right)
                if (rightText.isNullOrEmpty()) {
                    rightLayout.visibility = View.GONE
                } else {
                    val tvRightText = dialogView.findViewById<TextView>(R.id.tv_right_text)
                    tvRightText.text = rightText
                    rightLayout.setOnClickListener(ContinuationClickListener(dialog, it, rightAction, 1))
                    rightLayout.visibility = View.VISIBLE
                    rightLayout.afterLayout = { llControlBar.minimumHeight = rightLayout.height }
                }
            }
            // --------------------------------------------------
            it.invokeOnCancellation {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }
            dialog.setOnShowListener(ShowTagListener(tag))
            dialog.setOnDismissListener(DismissTagListener(tag))
            // Back or outside-touch cancelling, which is possible only when cancelable is true,
            // resumes with Unit. The isActive check skips the resume if the continuation already
            // finished, since resuming twice throws IllegalStateException.
            dialog.setOnCancelListener { _ ->
                if (it.isActive) {
                    it.resume(Unit)
                }
            }
            dialog.show()
        }
    }

    /**
     * Suspends until the sheet closes and returns what its content passed to
     * BottomSheetCallbacks.setResult (null when it closed without one). The builder fills the
     * sheet through BottomSheetCallbacks.
     */
    suspend fun <T> showBottomSheet(
        activity: AppCompatActivity,
        pageSpmInfo: PageSpmInfo? = null,
        title: String? = null,
        backgroundColor: Int? = null,
        closable: Boolean = true,
        cancelable: Boolean = true,
        fullHeightRatio: Float? = null,
        heightRatio: Float? = null,
        builder: (BottomSheetCallbacks<T>) -> View
    ): T? {
        if (activity.isFinishing || activity.isDestroyed) {
            return null
        }
        return suspendCancellableCoroutine<T?> { cont ->
            val dialog = CommonBottomSheetDialog<T>()
            dialog.hostActivity = activity
            dialog.builder = builder
            dialog.title = title
            dialog.backgroundColor = backgroundColor
            dialog.closable = closable
            dialog.fullHeightRatio = fullHeightRatio
            dialog.heightRatio = heightRatio
            // The content's setResult and the dismissal both land here; the isActive guard keeps
            // the first: a result, or null when the sheet closes without one.
            dialog.resultCallback = {
                if (cont.isActive) {
                    cont.resume(it)
                }
            }
            dialog.pendingPage = pageSpmInfo
            // isCancelable is the DialogFragment flag for back and outside-touch dismissal;
            // closable is passed separately to the sheet.
            dialog.isCancelable = cancelable
            cont.invokeOnCancellation {
                dialog.dismiss()
            }
            val tag = System.currentTimeMillis().toString()
            // The fragment tag is a fresh timestamp, so this call has no duplicate check, unlike
            // showAlert.
            dialog.show(activity.supportFragmentManager, tag)
        }
    }

    suspend fun showBottomSheetAlert(
        activity: AppCompatActivity,
        alert: String,
        title: String? = null,
        cancelText: String,
        confirmText: String,
        onCancel: () -> Unit = {},
        onConfirm: () -> Unit = {}
    ): Unit? {
        if (activity.isFinishing || activity.isDestroyed) {
            return null
        }
        // The sheet's result is discarded. The function returns Unit once the sheet closes and
        // null only when the activity was already closing.
        showBottomSheet<Any?>(activity, closable = false,
            builder = BottomSheetAlertContent(activity, title, alert, cancelText, confirmText, onCancel, onConfirm))
        return Unit
    }

    fun showProgress(
        act: AppCompatActivity,
        info: String = "",
        cancelable: Boolean = false,
        onCancel: () -> Unit = {},
    ): () -> Unit {
        if (act.isFinishing || act.isDestroyed) {
            // Returns a no-op hide so callers can call the result unconditionally.
            return {}
        }
        val builder = AlertDialog.Builder(act, R.style.Boost_D_Progress)
        val loading = LayoutInflater.from(act).inflate(R.layout.boost_pop_progress, null)
        builder.setView(loading)
        val tvText = loading.findViewById<TextView>(R.id.tv_text)
        if (info.isNotEmpty()) {
            tvText.visibility = View.VISIBLE
            tvText.text = info
        } else {
            tvText.visibility = View.GONE
        }
        builder.setCancelable(cancelable)
        // onCancel runs only when the user cancels a cancelable dialog; dismissing through the
        // returned function does not trigger it.
        builder.setOnCancelListener { onCancel() }
        val dialog = builder.create()
        dialog.show()
        // The hide function checks isShowing, so calling it more than once, or after the user
        // cancelled, does nothing.
        val hide: () -> Unit = {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
        return hide
    }
}
