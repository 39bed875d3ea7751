/*
 * Copies the phone input into model.phoneNumber on every edit and picks one of two text colors for
 * textView based on the trimmed length.
 */
package com.beldalix.fleamarket.login

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * 用于监听手机号输入框文本变化, 动态更新文本颜色
 * 根据输入长度自动调整文本颜色
 */
class PhoneNumberColorWatcher(
    private val model: LoginModel,
    private val textView: TextView,
    private val context: AppCompatActivity
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    
    override fun afterTextChanged(s: Editable) {
        val phone = s.toString()
        model.phoneNumber.value = phone
        // 动态调整颜色:输入超过4位时切换颜色
        if (phone.trim().length > 4) {
            textView.setTextColor(context.getColor(2131099816))
        } else {
            textView.setTextColor(context.getColor(2131099822))
        }
    }
}
