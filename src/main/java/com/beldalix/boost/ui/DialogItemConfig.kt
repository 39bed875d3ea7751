package com.beldalix.boost.ui

import android.content.Context
import androidx.annotation.ColorInt

/**
 * One piece of a text made of styled pieces
 *
 * @property content 文本内容 / Text content
 * @property color the piece's text colour
 * @property bold whether the piece is bold
 * @property underLine whether the piece is underlined
 * @property action 点击事件 / Click event: makes the piece a link
 */
class DialogItemConfig(
    val content: String,
    @ColorInt val color: Int,
    val bold: Boolean = false,
    val underLine: Boolean = false,
    val action: ((Context) -> Unit)? = null
)
