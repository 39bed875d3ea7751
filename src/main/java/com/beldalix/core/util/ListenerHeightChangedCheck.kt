package com.beldalix.core.util

/**
 * 监听回调更新判断条件
 */
internal val ListenerHeightChangedCheck = { current: Int?, new: Int ->
    val ok = current == null || current != new
    ok && new > 0
}
