/*
 * Stores the current edit state as a draft, keyed by the app environment's owner and scope keys.
 */
package com.beldalix.fleamarket.post.main

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.appEnv
import com.beldalix.fleamarket.dto.EditItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 保存草稿 */
suspend fun MainPostModel.saveDraft(act: AppCompatActivity) {
    var dto: EditItem? = null
    // buildEditItem runs on the main thread, and store.save then runs on the caller's dispatcher.
    withContext(Dispatchers.Main) {
        dto = buildEditItem(act)
    }
    store.save(
        "draft_${act.appEnv().ownerKey()}_${act.appEnv().scopeKey()}", dto
    )
}
