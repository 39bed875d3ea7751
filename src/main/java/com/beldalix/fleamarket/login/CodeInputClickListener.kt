/*
 * Handles two buttons on the code entry step; which one depends on the constructor used. The
 * model, handle constructor sets kind 0, which retries the ImageUpload step of a ProcessHandle in
 * the model's scope. The map constructor sets kind 1, which abandons phone authentication and
 * returns to phone input. target holds whichever object matches kind.
 */
package com.beldalix.fleamarket.login

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.multimedia.scaffold.ProcessHandle

/**
 * 验证码输入点击事件监听器
 * 处理返回手机号输入按钮点击
 * 清除所有输入框内容
 */
class CodeInputClickListener private constructor(
    private val kind: Int,
    private val model: LoginModel,
    private val activity: AppCompatActivity,
    private val target: Any?
) : View.OnClickListener {
    constructor(model: LoginModel, activity: AppCompatActivity, codeInputs: Map<Int, CodeInputEditText>) :
        this(1, model, activity, codeInputs)

    constructor(model: LoginModel, handle: ProcessHandle, activity: AppCompatActivity) :
        this(0, model, activity, handle)

    override fun onClick(v: View?) {
        if (kind == 0) {
            model.runInScope { (target as ProcessHandle).retry("ImageUpload", activity, null) }
            return
        }
        val codeInputs = target as Map<Int, CodeInputEditText>
        // 取消登录流程
        model.resultChannel?.close(null)
        model.phoneAuthJob?.cancel()
        model.cooldownSeconds.value = 0
        model.isAuthInProgress.value = false
        model.phoneAuthState.value = LoginPhase.PhoneInput
        
        // 清除所有输入框内容
        codeInputs.forEach { (_, input) ->
            input.setText("")
        }
    }
}
