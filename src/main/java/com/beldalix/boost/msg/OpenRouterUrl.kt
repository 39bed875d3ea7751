/*
 * Opens the URL of an alert error's right button. The error must be an AlertHolder whose
 * right-button URL is non-null.
 */
package com.beldalix.boost.msg

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.openUrl2

suspend fun openRouterUrl(activity: AppCompatActivity, error: MsgContent) {
  val url = (error as AlertHolder).alert.rightButton?.url!!
  openUrl2(activity, url)
}
