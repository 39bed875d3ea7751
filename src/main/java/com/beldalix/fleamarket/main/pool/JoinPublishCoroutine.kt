/*
 * Opens the publish page via open2, reading the scene's context only when run.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.boost.open2

/**
 * 打开发布页的 Coroutine
 */
class JoinPublishCoroutine(
    private val scene: PoolScene,
) {
    suspend fun run() {
        val context = scene.context
        open2(context, "beldalix://publish")
    }
}
