/*
 * A tag-and-message listener holding a trail reference, one named map entry and a previous
 * listener; invoking it forwards nothing and always throws, choosing the exception by whether the
 * entry's value is null.
 */
package com.beldalix.core.util

import kotlin.jvm.internal.Ref

/**
 * 中间件组合方式输出Log
 */
internal class LogCombinedListener(
    private val trail: Ref.ObjectRef<StringListener>,
    private val curr: Map.Entry<String, Any?>,
    private val prev: (String, String) -> Unit
) : (String, String) -> Unit {
    override fun invoke(tag: String, msg: String) {
        val trace = trail.element
        // 中间件类型在构建中已被移除：非空值无法转换，空值同样无法调用
        if (curr.value != null) throw ClassCastException()
        throw NullPointerException()
    }
}
