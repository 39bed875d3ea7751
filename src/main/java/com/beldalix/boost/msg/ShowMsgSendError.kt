/*
 * Shows the error content of a failed send. Text content, or an image URL, appears as a toast. An
 * AlertHolder appears as a dialog whose left and right buttons are wired to router actions.
 */
package com.beldalix.boost.msg

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.widget.ToastShower
import com.beldalix.boost.widget.dialog.EasyDialog

suspend fun showMsgSendError(
  error: MsgContent,
  activity: AppCompatActivity,
  msg: MessageDO,
  context: Context,
): Any? {
  // Other content types, and a null text or URL, show nothing. The dialog uses the message's
  // appMsgId as its key, or "msgSendError" when that id is null.
  return when (error) {
    is TextMsgContent -> error.text?.let { ToastShower.showToast(context, it) }
    is ImageMsgContent -> error.url?.let { ToastShower.showToast(context, it) }
    is AlertHolder ->
      EasyDialog.showAlert(
        activity,
        msg.appMsgId ?: "msgSendError",
        true,
        error.alert.content ?: "",
        error.alert.title,
        error.alert.leftButton?.text,
        error.alert.rightButton?.text,
        RouterAlertAction(error, activity),
        RouterButtonAction(error, activity),
      )
    else -> Unit
  }
}
