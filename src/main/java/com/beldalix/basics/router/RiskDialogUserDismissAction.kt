/*
 * No-op callback for when the user dismisses the risk dialog.
 */
package com.beldalix.basics.router

// 用户关闭弹框时的空回调
internal object RiskDialogUserDismissAction : () -> Unit {
    override fun invoke() {
    }
}
