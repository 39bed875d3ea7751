/*
 * Builds a log line on demand that names a function and lists its arguments as JSON using
 * fastjson.
 */
package com.beldalix.fleamarket.common.payment

import com.alibaba.fastjson.JSON

internal class LogAdapterLogFunction constructor(private val funcName: String, private val args: HashMap<String, Any?> ) : kotlin.jvm.functions.Function0<kotlin.String> {
    override fun invoke(): String {
        return "LogAdapter, name: $funcName, params: ${JSON.toJSONString(args)}"
    }

}
