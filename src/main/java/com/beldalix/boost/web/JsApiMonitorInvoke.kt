/*
 * Builds an "invoke api" log line from name, param and url, in that order.
 */
package com.beldalix.boost.web

class JsApiMonitorInvoke(
    private val name: String,
    private val param: String,
    private val url: String,
    ) : () -> String {
    override fun invoke(): String = "invoke api, name:" + name + " param:" + param + " url:" + url
}
