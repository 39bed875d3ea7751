package com.beldalix.boost.ui

import android.view.View
import androidx.annotation.DrawableRes

/**
 * 弹窗选项配置项
 *
 * @property content 文本内容 / Text content
 * @property iconRes 图标资源 ID / Icon resource ID
 * @property selected 是否选中 / Whether it's selected
 * @property highlighted 是否高亮 / Whether it's highlighted
 * @property action 点击事件 / Click event
 */
class DialogItemConfig(
    val content: String,
    @DrawableRes val iconRes: Int,
    val selected: Boolean = false,
    val highlighted: Boolean = false,
    val action: ((View?) -> Unit)? = null
)
