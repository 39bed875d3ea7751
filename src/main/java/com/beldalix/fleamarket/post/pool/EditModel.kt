package com.beldalix.fleamarket.post.pool

import com.beldalix.core.util.EasyStore

class EditModel {
    /**
     * Must be assigned before noRemindAnyMore, or reading it throws.
     */
    lateinit var store: EasyStore

    // 不再提醒
    suspend fun noRemindAnyMore() {
        store.save("pool_post_remind_need", false)
    }
}
