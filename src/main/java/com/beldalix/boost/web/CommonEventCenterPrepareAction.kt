/*
 * Prepares a CommonEventCenter by subscribing it to user login and then registering its
 * app-setting listener, both bound to the given context as an activity.
 */
package com.beldalix.boost.web

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

internal class CommonEventCenterPrepareAction(
    private val center: CommonEventCenter,
    private val context: Context
) {
    suspend operator fun invoke() {
        // Throws ClassCastException unless the context is an AppCompatActivity.
        val activity = context as AppCompatActivity

        // 1. 订阅用户登录
        center.subscribeUserLogin(activity)

        // 2. 注册应用设置监听
        center.registerAppSettingListener(activity)
    }
}
