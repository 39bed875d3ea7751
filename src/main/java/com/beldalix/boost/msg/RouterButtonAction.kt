/*
 * Callback for the right button of a send-error alert. It opens the button's URL inside the shared
 * model's scope, but only when the button type is "router" and the URL is non-empty.
 */
package com.beldalix.boost.msg

import androidx.appcompat.app.AppCompatActivity

class RouterButtonAction(
  private val error: MsgContent,
  private val activity: AppCompatActivity,
) : () -> Unit {
  override fun invoke() {
    if (
      (error as AlertHolder).alert.rightButton?.type == "router" &&
        (error).alert.rightButton?.url?.isNotEmpty() == true
    ) {
      GlobalMsgModel.runInScope { openRouterUrl(activity, error) }
    }
  }
}
