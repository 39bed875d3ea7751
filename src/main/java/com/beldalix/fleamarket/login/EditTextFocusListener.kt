/*
 * Sets center gravity on the input when it loses focus while empty. It never changes gravity on
 * focus gain or while text remains.
 */
package com.beldalix.fleamarket.login

import android.view.Gravity
import android.view.View
import android.widget.EditText

/**
 * 编辑框焦点变化监听器 - 处理输入框的焦点事件
 * @param editText 输入框
 */
class EditTextFocusListener(private val editText: EditText) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // 失去焦点时,如果文本为空,恢复居中对齐
        if (!hasFocus && editText.text.isEmpty()) {
            editText.gravity = Gravity.CENTER
        }
    }
}
