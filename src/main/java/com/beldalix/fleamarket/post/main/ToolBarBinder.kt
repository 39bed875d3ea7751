/*
 * Wires toolbar actions: back returns the owner to media selection, and a price touch writes into
 * the content model.
 */
package com.beldalix.fleamarket.post.main

import com.beldalix.fleamarket.post.PostScene
import com.beldalix.fleamarket.post.common.ToolBarModel

internal class ToolBarBinder(
    private val owner: MainPostModel,
) : Function1<ToolBarModel, Function0<Unit>?> {
    override fun invoke(toolBarModel: ToolBarModel): Function0<Unit>? {
        // Marks the owner initialized before switching scenes, as the gallery detach does.
        toolBarModel.onBack = {
            owner.initialized = true
            owner.shownUnit.value = PostScene.MediaSelect
        }
        
        // 以当前时间戳通知内容模型
        toolBarModel.onPriceTouched = {
            owner.getContentModel()?.price?.value = System.currentTimeMillis()
        }
        return null
    }
}
