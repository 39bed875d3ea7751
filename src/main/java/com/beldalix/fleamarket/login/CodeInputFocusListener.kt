/*
 * Keeps code entry in order. When a box gains focus, its indicator is highlighted. If any box from
 * 0 through this one is blank, focus moves to the first blank box and the soft keyboard is
 * requested for it. Losing focus restores the indicator color. codeInputs must hold every index
 * from 0 to index, because each is read with !!.
 */
package com.beldalix.fleamarket.login

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity

/**
 * 验证码输入框焦点监听器
 * 处理焦点跳转和指示器颜色变化
 * 检测未填写的验证码框，实现顺序跳转
 */
class CodeInputFocusListener(
    private val codeInputIndicators: Map<Int, View>,
    private val index: Int,
    private val activity: AppCompatActivity,
    private val codeInputs: Map<Int, CodeInputEditText>,
    private val editText: CodeInputEditText
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            // 焦点变化：高亮当前指示器
            codeInputIndicators[index]?.setBackgroundColor(activity.getColor(2131099829))
            
            // 检查当前及前面的验证码框是否未填写,如果有,跳转到第一个未填写的
            if (index >= 0) {
                // Example: focus lands on box 3 while box 1 is empty, so the loop stops at box 1
                // and moves focus there.
                for (i in 0..index) {
                    val prevInput = codeInputs[i]!!
                    if (prevInput.text.toString().trim().isEmpty()) {
                        // 有未填写的框,跳转到第一个未填写的
                        if (prevInput != editText) {  // 避免循环
                            editText.clearFocus()
                            prevInput.requestFocus()
                            
                            // 显示键盘
                            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.showSoftInput(prevInput, InputMethodManager.SHOW_IMPLICIT)
                        }
                        // Only the first blank box matters. If it is this box, focus stays here
                        // and nothing else runs.
                        return  // 退出,不继续处理
                    }
                }
            }
        } else {
            // 失去焦点：恢复指示器颜色
            codeInputIndicators[index]?.setBackgroundColor(activity.getColor(2131099823))
        }
    }
}
