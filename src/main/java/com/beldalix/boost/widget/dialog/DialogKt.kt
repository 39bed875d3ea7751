/*
 * Turns a string-keyed map into either a centered alert or a bottom-sheet alert. The alert is
 * shown on the receiver when it is an AppCompatActivity, otherwise on the environment's current
 * activity. Both functions return false when there is no such activity or the map has no "alert"
 * string. Each button first runs the action named in the map and then finishes the activity.
 */
package com.beldalix.boost.widget.dialog

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.R
import com.beldalix.boost.appEnv
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun Context.routeAlert(map: Map<String, Any?>?): Boolean {
    val activity = this as? AppCompatActivity
        ?: appEnv().currentActivity as? AppCompatActivity
        ?: return false
    val alert = map?.get("alert") as? String ?: return false
    // Without a "tag" the current time in milliseconds becomes the tag, so two untagged alerts
    // share a tag only if both start in the same millisecond.
    val tag = map?.get("tag") as? String ?: System.currentTimeMillis().toString()
    val cancelable = map?.get("cancelable") as? Boolean ?: false
    val title = map?.get("title") as? String
    val leftText = map?.get("leftText") as? String
    val rightText = map?.get("rightText") as? String
    val leftAction = map?.get("leftAction") as? String
    val rightAction = map?.get("rightAction") as? String
    // showAlert builds and shows views, so it runs on the main dispatcher and suspends here until
    // that call returns.
    withContext(Dispatchers.Main) {
        EasyDialog.showAlert(activity, tag, cancelable, alert, title, leftText, rightText,
            leftAction = {
                BottomSheetCancelAction(leftAction, activity, this@routeAlert)()
                activity.finish()
            },
            rightAction = {
                BottomSheetConfirmAction(rightAction, activity, this@routeAlert)()
                activity.finish()
            }
        )
    }
    // Returns true even when showAlert returned null because the activity was closing or the tag
    // was already showing.
    return true
}

suspend fun Context.routeBottomSheetAlert(map: Map<String, Any?>?): Boolean {
    val activity = this as? AppCompatActivity
        ?: appEnv().currentActivity as? AppCompatActivity
        ?: return false
    val alert = map?.get("alert") as? String ?: return false
    val title = map?.get("title") as? String
    // Button labels fall back to the string resources when the map has no text for them.
    val cancelText = map?.get("cancelText") as? String ?: activity.getString(R.string.boost_cancel)
    val confirmText = map?.get("confirmText") as? String ?: activity.getString(R.string.boost_save)
    val cancelAction = map?.get("cancelAction") as? String
    val confirmAction = map?.get("confirmAction") as? String
    EasyDialog.showBottomSheetAlert(activity, alert, title, cancelText, confirmText,
        onCancel = {
            BottomSheetCancelAction(cancelAction, activity, this@routeBottomSheetAlert)()
            activity.finish()
        },
        onConfirm = {
            BottomSheetConfirmAction(confirmAction, activity, this@routeBottomSheetAlert)()
            activity.finish()
        }
    )
    return true
}
