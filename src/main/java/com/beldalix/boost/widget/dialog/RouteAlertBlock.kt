/*
 * Shows an alert through EasyDialog with the given texts, and makes each button an optional URL
 * launch on the activity's lifecycle scope.
 */
package com.beldalix.boost.widget.dialog

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.openUrl2
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import androidx.lifecycle.lifecycleScope

class RouteAlertBlock(
    private val act: AppCompatActivity,
    private val tag: String,
    private val cancelable: Boolean,
    private val alertInfo: String,
    private val title: String,
    private val cancelText: String,
    private val confirmText: String,
    private val cancelAction: String?,
    private val ctx: Context,
    private val confirmAction: String?
) {
    /**
     * Returns whatever EasyDialog.showAlert produces, passing every constructor value except ctx
     * and the two actions straight through.
     */
    suspend fun run(): Unit? {
        return EasyDialog.showAlert(
            act, tag, cancelable, alertInfo, title, cancelText, confirmText,
            { // 取消的动作
                // Launching instead of calling directly lets the handler return at once, and a
                // null cancelAction leaves it a no-op.
                cancelAction?.let { item ->
                    act.lifecycleScope.launch {
                        ctx.openUrl2(item)
                    }
                }
            },
            { // 确定的动作
                confirmAction?.let { item ->
                    act.lifecycleScope.launch {
                        ctx.openUrl2(item)
                    }
                }
            }
        )
    }
}
