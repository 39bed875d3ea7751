/*
 * Fills in an HTTP request for a script fetch by setting its URL and headers and defaulting the
 * method to GET.
 */
package com.beldalix.boost.web

import com.beldalix.basics.net.HttpRequestData
import com.beldalix.core.ibasics.Callback2
import com.beldalix.core.ibasics.HttpMethod

internal class QuickJsScriptNetRequestBuilder(private val url: String, private val headers: Map<String, String>?): (Callback2) -> Unit {
    override fun invoke(httpRequest: Callback2) {
        (httpRequest as HttpRequestData).apply {
            // A method already set is kept; only an unset one becomes Get.
            method = method ?: HttpMethod.Get
            setUrl(this@QuickJsScriptNetRequestBuilder.url)
            this.headers = this@QuickJsScriptNetRequestBuilder.headers
        }
    }
}
