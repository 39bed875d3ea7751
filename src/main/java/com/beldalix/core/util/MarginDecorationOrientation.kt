/*
 * The two axes along which a margin item decoration can apply spacing.
 */
package com.beldalix.core.util

enum class MarginItemDecorationOrientation {
    VERTICAL, // 垂直方向间距
    HORIZONTAL // 水平方向间距
}
