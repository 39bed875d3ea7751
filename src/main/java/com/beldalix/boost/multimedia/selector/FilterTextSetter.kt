/*
 * Writes each received string, null included, straight into the filter title view.
 */
package com.beldalix.boost.multimedia.selector

import android.widget.TextView

/**
 * ============================================================================
 * 逻辑：筛选标题更新
 * 描述：将收到的文字设置到筛选标题控件上
 * ============================================================================
 */
class FilterTextSetter(private val filterText: TextView) : (String?) -> Unit {
    override fun invoke(text: String?) { 
        filterText.setText(text)
    }
}
