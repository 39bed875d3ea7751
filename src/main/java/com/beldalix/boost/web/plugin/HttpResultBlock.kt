/*
 * Copies an HTTP response's status, headers and body into the success map and decodes the body
 * according to the requested data type.
 */
package com.beldalix.boost.web.plugin

import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.HttpResponseData
import com.beldalix.core.ibasics.Provider

internal class HttpResultBlock(
    private val rlt: Provider,
    private val dataType: String
) : (MutableMap<String, Any?>) -> Unit {
    override fun invoke(success: MutableMap<String, Any?>) {
        success["status"] = (rlt as HttpResponseData).statusCode
        success["headers"] = (rlt as HttpResponseData).headers
        // For "json" a null body becomes an empty object; if parsing throws, the raw body text, or
        // "" when it is null, is stored instead.
        if (dataType == "json") {
            try {
                success["data"] = JSON.parseObject((rlt as HttpResponseData).body ?: "{}")
            } catch (e: Exception) {
                success["data"] = (rlt as HttpResponseData).body ?: ""
            }
        } else if (dataType == "jsonArray") {
            try {
                success["data"] = JSON.parseArray((rlt as HttpResponseData).body ?: "[]")
            } catch (e: Exception) {
                success["data"] = (rlt as HttpResponseData).body ?: ""
            }
        } else {
            success["data"] = (rlt as HttpResponseData).body ?: ""
        }
    }
}
