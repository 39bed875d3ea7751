/*
 * Builds an "api success" log line from name, ret, msg, resultString and url, joined in that order
 * with labels.
 */
package com.beldalix.boost.web

class JsApiMonitorSuccess(
    private val name: String,
    private val ret: String,
    private val msg: String,
    private val resultString: String,
    private val url: String,
    ) : () -> String {
    override fun invoke(): String = "api success, name:" + name + " ret:" + ret + " msg:" + msg + " resultString:" + resultString + " url:" + url
}
