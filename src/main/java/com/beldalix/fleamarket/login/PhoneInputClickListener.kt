/*
 * Handles two buttons on the phone entry step. Kind 0 skips login through the model and records a
 * skip click. Any other kind cancels the running phone auth job, returns to the Poster phase and
 * runs the fragment's clearPhoneCallback if one is set.
 */
package com.beldalix.fleamarket.login

import android.view.View
import androidx.appcompat.app.AppCompatActivity

/**
 * 手机号输入框点击事件监听器
 * 处理跳过登录和取消按钮点击
 */
class PhoneInputClickListener(
    private val model: LoginModel,
    private val activity: AppCompatActivity,
    private val fragment: PhoneInputFragment,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 0) {
            model.skipLogin(activity)
            fragment.trackClick("skip", null)
        } else {
            // 取消登录流程
            model.phoneAuthJob?.cancel()
            model.phoneAuthState.value = LoginPhase.Poster
            fragment.clearPhoneCallback?.invoke()
        }
    }
}
