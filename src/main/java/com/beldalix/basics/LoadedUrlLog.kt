/*
 * Builds a log line naming a loaded URL and its response's HTTP status code.
 */
package com.beldalix.basics

import com.beldalix.basics.net.HttpResponseData
import com.beldalix.core.ibasics.Provider
import kotlin.jvm.functions.Function0

class LoadedUrlLog(val url: String, val rsp: Provider): Function0<String> {
    override fun invoke(): String {
        return "load url:\n$url \nrsp code:${(rsp as HttpResponseData).statusCode}"
    }
}
