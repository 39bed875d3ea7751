/*
 * Receives broadcast intents carrying a wrapped posted announcement and filters them by key and
 * class. It updates the preview for new posts or for edits of the shown item, then always
 * schedules a refresh.
 */
package com.beldalix.fleamarket.main.pool

import android.content.Intent
import android.os.Build
import com.beldalix.core.util.EasyWrapBox
import com.beldalix.fleamarket.post.anno.AnnoPosted
import androidx.core.content.IntentCompat

/**
 *
 * 接收新发布的公告。
 *
 * */
class SubscribeReceiver(
    private val key: String?,
    private val clz: Class<*>,
    private val model: PoolSceneModel,
    private val scene: PoolScene,
) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        var payload: EasyWrapBox? = null
        // Any failure while reading the extra is swallowed and leaves payload null, so the intent
        // is ignored.
        try {
            payload =
                if (Build.VERSION.SDK_INT >= 33) IntentCompat.getSerializableExtra(intent, "com.easy.EASY_BROADCAST.OBJ", EasyWrapBox::class.java) else intent.getSerializableExtra(
                    "com.easy.EASY_BROADCAST.OBJ"
                ) as? EasyWrapBox
        } catch (e: Throwable) {
        }

        if (payload == null) return
        // A null key accepts every payload key.
        if (!(key == null || key == payload.key)) return
        if (!clz.isInstance(payload.content)) return
        val posted = payload.content as AnnoPosted
        val item = posted.item

        val currentPreview = model.announcementPreview.value
        //是否编辑了当前展示的那条公告，不是同一个则显示新的。
        val matchesCurrent =
            currentPreview != null && currentPreview.previewItemId == item.itemId

        // For example, an edit of item 5 while item 7 is previewed leaves the preview alone, but a
        // new post always replaces it.
        if (!posted.edit || matchesCurrent) {
            //posted 的 item 复制到当前预览中。
            model.applyAnnouncementDraft(AnnouncementDraftUpdate(item))
        }

        // 重新拉取（无条件）
        model.runInScope { PostedAnnouncementRefresh(model, scene).run() }
    }
}
