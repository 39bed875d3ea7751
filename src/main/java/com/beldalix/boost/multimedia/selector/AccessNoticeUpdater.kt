/*
 * Maps each permission status to the notice bar: full access hides it, partial access or denial
 * shows it with the matching message, and the "@target" and "@app" placeholders are filled from
 * the model's selection label and the app name.
 */
package com.beldalix.boost.multimedia.selector

import android.view.View
import android.widget.TextView
import com.beldalix.boost.R
import com.beldalix.boost.appEnv
import com.beldalix.boost.multimedia.PermissionStatus

/**
 * ============================================================================
 * 逻辑：权限提示栏更新
 * 描述：根据权限状态显示或隐藏提示栏，部分授权或拒绝时填入对应的提示文字
 * ============================================================================
 */
class AccessNoticeUpdater(
    private val accessAbleNotify: View,
    private val accessAbleNotifyText: TextView,
    private val selectorView: MediaSelectorView
) : (PermissionStatus) -> Unit {
    override fun invoke(status: PermissionStatus) { 
        // Any status other than these three falls to the empty branch and leaves the bar's
        // visibility and text as they were.
        when (status) {
            PermissionStatus.FullGranted -> {
                accessAbleNotify.visibility = View.GONE
            }
            PermissionStatus.PartGranted -> {
                accessAbleNotify.visibility = View.VISIBLE
                // A missing app name becomes an empty string, so the "@app" placeholder is
                // replaced with nothing.
                accessAbleNotifyText.setText(selectorView.act.getString(R.string.text_access_limit).replace(
                    "@target", selectorView.model.getSelectLabel(selectorView.act)
                ).replace("@app", selectorView.act.appEnv().appName.orEmpty()))
            }
            PermissionStatus.Denied -> {
                accessAbleNotify.visibility = View.VISIBLE
                // Same placeholder filling as the partial case; only the message resource differs.
                accessAbleNotifyText.setText(selectorView.act.getString(R.string.text_access_deny).replace(
                    "@target", selectorView.model.getSelectLabel(selectorView.act)
                ).replace("@app", selectorView.act.appEnv().appName.orEmpty()))
            }
            else -> {}
        }
    }
}
