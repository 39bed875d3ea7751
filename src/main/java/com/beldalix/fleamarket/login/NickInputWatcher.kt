/*
 * Watches the nickname field. afterTextChanged trims the text, strips newlines and tabs, caps it
 * at 20 characters with a toast, writes any change back and publishes the result to
 * viewModel.authKeyState. onTextChanged switches the gravity and the clear icon depending on
 * whether there is text.
 */
package com.beldalix.fleamarket.login

import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.widget.ToastShower
import com.beldalix.fleamarket.R

class NickInputWatcher(
    val editText: EditText,
    val clearIcon: ImageView,
    val fragment: ProfileFragment,
    val activity: AppCompatActivity,
    val viewModel: LoginModel
) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        var text = s.toString().trim()

        // ✅ 先处理换行：直接移除
        if (text.contains("\n") || text.contains("\t")) {
            text = text.replace("\n", "").replace("\t", "")
        }

        // 长度限制
        if (text.length > 20) {
            ToastShower.showToast(activity, activity.getString(R.string.nick_too_long_20))
            // A 25-character input shows the toast and keeps its first 20 characters.
            text = text.substring(0, 20)
        }

        // ✅ 如果发生变更，写回输入框
        if (text != s.toString()) {
            // setText calls this watcher again; each pass only shortens or keeps the text, so the
            // repeats stop once it is stable.
            editText.setText(text)
            // 保持光标在安全位置（不越界）
            runCatching {
                // coerceAtMost keeps the cursor within the field's current length.
                editText.setSelection(text.length.coerceAtMost(editText.text?.length ?: 0))
            }
        }

        viewModel.authKeyState.value = text

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s.isNullOrEmpty()) {
            editText.gravity = Gravity.CENTER
            clearIcon.visibility = View.GONE
            return
        }

        //有文字：靠左并垂直居中
        editText.gravity = Gravity.START or Gravity.CENTER_VERTICAL

        val user = moduleCenter(editText.context).accountService().userInfo
        val oldNick = user?.nick
        if (oldNick != s.toString()) {
            fragment.utOnceWhenInputNick
        }
        clearIcon.visibility = View.VISIBLE
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
}
