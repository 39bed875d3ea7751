package com.beldalix.boost.web.plugin

/** The results a web plugin hands back to the page (see PluginResult for the types). */
object ApiResults {
    @JvmStatic fun success(): ResultCodes = PluginResult(LinkedHashMap<String, Any?>())

    @JvmStatic fun success(data: Map<String, Any?>): ResultCodes = PluginResult(data)

    /** Success with the data that fill puts in. */
    @JvmStatic fun success(fill: MutableMap<String, Any?>.() -> Unit): ResultCodes = PluginResult { it.fill() }

    @JvmStatic fun empty(): ResultCodes = success()

    @JvmStatic fun failure(code: String, msg: String?): ResultCodes = PluginResult(code, msg, null)

    @JvmStatic fun error(code: String, message: String?): ResultCodes = failure(code, message)

    @JvmStatic fun fail(code: String, msg: String?): ResultCodes = failure(code, msg)
}
