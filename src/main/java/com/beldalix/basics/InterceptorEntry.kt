/*
 * Pairs a named Sender, used as an interceptor, with a priority that can be reassigned after
 * creation.
 */
package com.beldalix.basics

import com.beldalix.core.ibasics.Sender

class InterceptorEntry(
    val name: String,                    // 拦截器名
    val interceptor: Sender, // 拦截器处理函数
    var priority: Int                    // 优先级
)
