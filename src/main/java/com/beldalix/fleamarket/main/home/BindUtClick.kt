/*
 * Copies the shared tracking args into a click event's map; same keys are overwritten.
 */
package com.beldalix.fleamarket.main.home

/**
 * 绑定点击日志公共参数（Map版本）
 */
class BindUtClick(private val utArgs: Map<String, String>) : (MutableMap<String, String>) -> Unit {
    override fun invoke(utClick: MutableMap<String, String>) {
        utClick.putAll(utArgs)
    }
}
