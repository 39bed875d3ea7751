/*
 * Copies the signing inputs onto the RequestParams fields pageName, pageId, headers, params and
 * referer, converting JSON objects to string maps.
 */
package com.beldalix.boost.web.plugin

import com.alibaba.fastjson.JSONObject
import com.beldalix.core.ibasics.RequestParams
import com.beldalix.core.util.toStringMap

internal class SignedHeadersRequestBlock(
    private val url: String,
    private val method: String,
    private val headers: JSONObject?,
    private val query: JSONObject?,
    private val body: String?
) : (RequestParams) -> Unit {
    override fun invoke(genHttpSignedHeaders: RequestParams) {
        genHttpSignedHeaders.apply {
            this.pageName = url
            this.pageId = method
            // A null headers value leaves the params' existing headers untouched.
            this@SignedHeadersRequestBlock.headers?.let { this.headers = it.toStringMap() }
            query?.let { this.params = it.toStringMap() }
            body?.let { this.referer = it }
        }
    }
}
