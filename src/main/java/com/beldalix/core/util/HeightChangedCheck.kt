package com.beldalix.core.util

/**
 * 普通回调更新判断条件
 */
internal val HeightChangedCheck = { current: Int?, new: Int ->
    (current == null || current != new) && new > 0
}
