/*
 * Drives one box of a multi-box verification code. onTextChanged moves focus forward after a
 * character is typed and back after a deletion. afterTextChanged stores the box's text in the
 * shared codes list, publishes the joined code once every slot is filled, and spreads pasted extra
 * characters into later boxes. All watchers share codes and codeInputs. The bounds 5 and 0 assume
 * boxes indexed 0 to 5.
 */
package com.beldalix.fleamarket.login

import android.text.Editable
import android.text.TextWatcher

/**
 * 验证码输入框文本监听器
 * 处理文本变化、自动跳转和完成验证
 */
class CodeInputWatcher(
    private val index: Int,
    private val codeInputs: Map<Int, CodeInputEditText>,
    private val codes: MutableList<String>,
    private val model: LoginModel,
    private val editText: CodeInputEditText
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s?.length == 1) {
            // 输入了一个字符，跳转到下一个输入框
            if (index < 5) {
                codeInputs[index + 1]?.requestFocus()
            }
        } else if (s?.length == 0) {
            // 删除了字符，跳转到上一个输入框
            if (index > 0) {
                codeInputs[index - 1]?.requestFocus()
            }
        }
    }
    
    override fun afterTextChanged(s: Editable) {
        val code = s.toString()
        codes[index] = code
        
        // 检查是否全部填写
        if (code.length <= 1 && codes.all { it.isNotEmpty() }) {
            val fullCode = codes.joinToString("")
            model.verificationCode.value = fullCode
            
            // 如果正在认证中，提交验证码
            if (model.isAuthInProgress.value == true) {
                // 通知认证流程用户已填写验证码
                model.runInScope {
                    // send is a suspending call, so it runs in the model's scope.
                    // isPhoneAuthPending is set right away, not after the send finishes.
                    model.resultChannel?.send(fullCode)
                }
                // 设置为等待验证状态
                model.isPhoneAuthPending.value = true
            }
        }
        
        // 单个输入框限制为1个字符
        if (code.length > 1) {
            // Example: pasting "4821" into box 2 leaves "4" there and passes "821" on, so boxes 3,
            // 4 and 5 get 8, 2 and 1.
            editText.setText(code[0].toString())
            // 自动将多余的字符分配到后面的输入框
            distributeText(index, code.substring(1))
        }
        
        // 光标移到最后
        try {
            // setSelection can throw, so any failure is caught and ignored.
            editText.setSelection(editText.text.toString().length)
        } catch (e: Throwable) {
            // 忽略光标设置失败
        }
    }
    
    /**
     * 将多余的字符分配到后面的输入框
     */
    fun distributeText(currentIndex: Int, remainingText: String) {
        // Characters beyond box 5 are dropped. When no text remains, the next box only gets focus.
        if (currentIndex < 5) {
            val nextIndex = currentIndex + 1
            val nextInput = codeInputs[nextIndex]
            nextInput!!.apply {
                requestFocus()
                if (remainingText.isNotEmpty()) {
                    setText(remainingText[0].toString())
                    // 递归分配剩余字符
                    distributeText(nextIndex, remainingText.substring(1))
                }
            }
        }
    }
}
