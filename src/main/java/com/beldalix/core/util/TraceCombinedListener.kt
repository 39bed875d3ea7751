/*
 * A tag-and-info trace listener holding a string listener, one named map entry and a previous
 * listener; invoking it forwards nothing and always throws.
 */
package com.beldalix.core.util

/**
 * 中间件组合方式输出Trace
 */
internal class TraceCombinedListener(
    private val trail: StringListener,
    private val curr: Map.Entry<String, Any?>,
    private val prev: (String, Any) -> Unit,
) : (String, Any) -> Unit {
    override fun invoke(tag: String, info: Any) {
        // 中间件类型在构建中已被移除：非空值无法转换，空值同样无法调用
        if (curr.value != null) throw ClassCastException()
        throw NullPointerException()
    }
}
