package com.beldalix.boost.multimedia.selector

import kotlinx.coroutines.CoroutineScope

/**
 * ============================================================================
 * 逻辑：清空已选列表
 * 描述：将模型中保存的已选媒体列表置为空列表
 * ============================================================================
 */
fun clearSelectedAction(selectorView: MediaSelectorView): suspend CoroutineScope.() -> Unit = {
    selectorView.model.selectedMedias.value = emptyList()
}
