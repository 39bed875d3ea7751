/*
 * Copies the shared tracking args into an exposure event's map, replacing any same-named keys.
 */
package com.beldalix.fleamarket.main.home

/**
 * 绑定曝光日志公共参数
 */
class BindUtArgsExposure(private val utArgs: Map<String, String>) : (MutableMap<String, String>) -> Unit {
    override fun invoke(markExposure: MutableMap<String, String>) {
        markExposure.putAll(utArgs)
    }
}
