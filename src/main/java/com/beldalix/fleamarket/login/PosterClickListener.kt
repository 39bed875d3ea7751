/*
 * Sends a poster-screen click to one login path chosen by kind. Kinds 1 and 2 share the same login
 * branch, kind 3 uses the model's other external login, and every other kind, including negative
 * values, opens phone input.
 */
package com.beldalix.fleamarket.login

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.core.util.I18nUtil

/**
 * 海报登录页点击事件监听器
 */
class PosterClickListener(
    private val fragment: PosterFragment,
    private val model: LoginModel,
    private val activity: AppCompatActivity,
    private val kind: Int
) : View.OnClickListener {
    /**
     * 默认跳过登录行为
     */
    constructor(model: LoginModel, activity: AppCompatActivity, fragment: PosterFragment) :
        this(fragment, model, activity, 0)

    override fun onClick(v: View?) {
        // 根据kind执行不同的登录操作
        when (kind) {
            // Skip calls the model first, so the click is recorded only after skipLogin returns.
            0 -> {
                model.skipLogin(activity)
                fragment.trackClick("skip", null)
            }
            1, 2 -> {
                fragment.trackClick("googleLogin", null)
                // 调用Google登录
                model.runOnUI {
                    model.googleLogin(activity)
                }
            }
            3 -> {
                fragment.trackClick("taobaoLogin", null)
                // 调用淘宝登录
                model.runOnUI {
                    model.taobaoLogin(activity)
                }
            }
            else -> {
                fragment.trackClick("phoneLogin", null)
                // 切换到手机号输入页面
                model.phoneAuthState.value = LoginPhase.PhoneInput
                // The phase switch comes first, and then the country list from I18nUtil is written
                // into statusText.
                val countries = I18nUtil.getCountries(activity)
                model.statusText.value = countries
            }
        }
    }
}
