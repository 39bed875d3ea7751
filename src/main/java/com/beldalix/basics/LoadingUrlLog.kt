/*
 * Builds the log line announcing that a URL is being loaded.
 */
package com.beldalix.basics

import kotlin.jvm.functions.Function0

class LoadingUrlLog(val url: String): Function0<String> {
    override fun invoke(): String {
        return "loading url:\n$url"
    }
}
