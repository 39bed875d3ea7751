/*
 * Forwards each non-null selected-media list to the selector's onSelected hook, skipping null
 * values and an unset hook; an empty list is still forwarded.
 */
package com.beldalix.boost.multimedia.selector

import com.beldalix.boost.multimedia.MediaInfo

/**
 * ============================================================================
 * 逻辑：已选数据回传
 * 描述：收到非空的已选列表时，转交给选择器的 onSelected 回调（如有）
 * ============================================================================
 */
class OnSelectedForwarder(private val selectorView: MediaSelectorView) : (List<MediaInfo>?) -> Unit {
    override fun invoke(selected: List<MediaInfo>?) {
        if (selected != null) {
            selectorView.onSelected?.invoke(selected)
        }
    }
}
