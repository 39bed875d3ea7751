/*
 * SelectModelSetup installs this handler as onTagSelected. GalleryCallback sets the isEditMode
 * flag that it checks.
 */
package com.beldalix.fleamarket.post.pool

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.fleamarket.post.PostScene

/**
 * 选择界面关闭回调逻辑：
 * 1. 编辑模式：回到edit界面
 * 2. 其他情况：finish activity
 */
internal class SelectDismissHandler(private val poolModel: PoolPostModel) : (AppCompatActivity) -> Unit {

    override operator fun invoke(act: AppCompatActivity) {
        if (poolModel.isEditMode) {
            poolModel.shownUnit.value = PostScene.Edit
        } else act.finish()
    }

}
