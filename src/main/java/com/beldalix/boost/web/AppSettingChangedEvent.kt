package com.beldalix.boost.web

/**
 * 应用设置项变更事件
 *
 * @param key 变更的配置项键名
 * @param newValue 变更后的新值
 */
data class AppSettingChangedEvent(
    val key: String,
    val newValue: Any?
)
