package com.beldalix.boost.web

import com.beldalix.quickjs.JSContext

/**
 * JavaScript 上下文持有器
 *
 * @param jsContext QuickJS 上下文实例
 * @param key 标识字符串（不保存）
 */
class JsContextHolder(
    val jsContext: JSContext,
    key: String
)
