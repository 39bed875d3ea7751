/*
 * Removes the saved PublishItem draft from the main post model's store, using a key built from the
 * country and language.
 */
package com.beldalix.fleamarket.post.main

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.appEnv
import com.beldalix.fleamarket.dto.PublishItem

internal class DraftRemoveSuspend(
    private val mainPostModel: MainPostModel,
    private val act: AppCompatActivity
) : suspend () -> Unit {

    override suspend fun invoke() {
        mainPostModel.run {
            // Example: countryCode TW and language en give the key draft_TW_en.
            store.remove("draft_${act.appEnv.countryCode}_${act.appEnv.language}", PublishItem::class)
        }
    }
}
