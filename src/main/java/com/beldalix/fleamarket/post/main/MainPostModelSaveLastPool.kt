/*
 * Keeps the "last_pool" store entry in step with the given pool, removing it on null.
 */
package com.beldalix.fleamarket.post.main

import com.beldalix.fleamarket.dto.Pool

/**
 * MainPostModel 的 lastPool 保存辅助函数：有分区时保存，否则清除。
 */
internal suspend fun MainPostModel.saveLastPool(pool: Pool?) {
    if (pool != null) store.save("last_pool", pool) else store.remove("last_pool", Pool::class)
}
