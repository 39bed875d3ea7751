/*
 * Formats the headers as JSON after the prefix; a null map gives headers:null.
 */
package com.beldalix.boost.web

import com.alibaba.fastjson.JSON

internal class QuickJsScriptNetHeadersMessage(private val headers: Map<String, String>?): () -> String {
    override fun invoke(): String = "headers:${headers?.let { JSON.toJSONString(it) }}"
}
