/*
 * Click callback that opens the left button's URL from the activity, but only when the alert's
 * left button has type "router".
 */
package com.beldalix.boost.msg

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.open2

/**
 * 按路由按钮跳转回调。
 */
internal class RouterAlertAction(
    private val error: MsgContent,
    private val act: AppCompatActivity
) : () -> Unit {
    override fun invoke() {
        // The cast throws if error is not an AlertHolder; afterwards error is smart-cast for the
        // lines below.
        if ((error as AlertHolder).alert.leftButton?.type == "router") {
            // A null or empty URL leaves the click with no effect.
            error.alert.leftButton?.url?.takeIf { it.isNotEmpty() }?.let {
                GlobalMsgModel.runInScope {
                    open2(act, error.alert.leftButton?.url!!)
                }
            }
        }
    }
}
