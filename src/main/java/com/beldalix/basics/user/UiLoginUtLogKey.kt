package com.beldalix.basics.user

/**
 * 把 [authKey] 写入 UT 日志 Map 的 `key` 字段。
 */
class UiLoginUtLogKey(private val authKey: String) : (MutableMap<String, String>) -> Unit {
    /**
     * Overwrites any "key" entry already in the map with authKey.
     */
    override fun invoke(utLog: MutableMap<String, String>) {
        utLog["key"] = authKey
    }
}
