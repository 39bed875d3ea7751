/*
 * Helpers that build route URIs and fill Router's tables. buildUri appends each query value as a
 * string parameter to the scheme and adds the whole options map as one JSON parameter. The three
 * register functions share one rule. The reserved scheme returns true and stores nothing, a scheme
 * already in Router.handlers returns false and keeps the first handler, and any other scheme gets
 * a new handler. addMiddleWareInternal stores a middleware under a unique name, marks the list for
 * re-sorting and returns a function that removes it.
 */
package com.beldalix.basics.router

import android.app.Activity
import android.content.Context
import android.net.Uri
import app.ext.asAnyToString
import com.alibaba.fastjson.JSON
import com.beldalix.core.ibasics.SdkInitializer
import com.beldalix.core.util.DebugLogger

internal fun buildUri(scheme: String, query: Map<String, Any?>?, options: Map<String, Any?>?): String {
    val uri = Uri.parse(scheme)
    val uriBuilder = uri.buildUpon()
    // Null values, and values whose asAnyToString gives null, are skipped rather than written as
    // empty parameters.
    query?.forEach { (key, value) ->
        value?.asAnyToString()?.let { uriBuilder.appendQueryParameter(key, it) }
    }
    options?.let {
        // All options travel in one parameter as a JSON string, not as separate parameters.
        uriBuilder.appendQueryParameter(
            "_igfRouteOptions_",
            JSON.toJSONString(it)
        )
    }
    return uriBuilder.build().toString()
}

internal fun registerActivity(actClass: Class<out Activity>, scheme: String): Boolean {
    if (scheme == "beldalix://aboutBlank") {
        //beldalix://aboutBlank is a reserved scheme
        return true
    }
    if (Router.handlers.containsKey(scheme)) {
        return false
    }
    Router.handlers[scheme] = ActivityRouteHandler(actClass, scheme)
    return true
}


internal fun registerRoute(scheme: String, route: suspend (Context, String, Map<String, Any?>?, Map<String, Any?>?) -> Any?): Boolean {
    if (scheme == "beldalix://aboutBlank") {
        //beldalix://aboutBlank is a reserved scheme
        return true
    }
    if (Router.handlers.containsKey(scheme)) {
        return false
    }
    Router.handlers[scheme] = DefaultRouteHandler(scheme, route)
    return true

}

internal fun registerWeb(scheme: String, webScheme: String): Boolean {
    if (scheme == "beldalix://aboutBlank") {
        //beldalix://aboutBlank is a reserved scheme
        return true
    }
    if (Router.handlers.containsKey(scheme)) {
        return false
    }
    Router.handlers[scheme] = WebRouteHandler(scheme, webScheme)
    return true
}

internal fun addMiddleWareInternal(middleWare: SdkInitializer, dependencies: Array<String>?, name: String?): () -> Unit {
    // The key is the given name, or else the class's qualified name. An anonymous or local class
    // has no qualified name, so without a name it throws.
    val key = name ?: middleWare::class.qualifiedName ?: throw Exception("MiddleWare must have a name")
    DebugLogger.log("IGFRouter", false) { "addMiddleWare: $key" }
    synchronized(Router.middleWares) {
        // A duplicate name throws rather than replacing the existing entry.
        if (Router.middleWares.containsKey(key)) {
            throw Exception("RouteMiddleWare:$key already exist")
        }
        Router.middleWares.put(key, MiddleWareEntry(middleWare, dependencies, key))
        // The flag is set under the same lock as the insert, so the map change and the re-sort
        // request go together.
        Router.middleWaresNeedSort.set(true)
    }
    // Removes the middleware again when invoked
    return {
        // Calling the remover again finds no key and has no further effect.
        synchronized(Router.middleWares) {
            Router.middleWares.remove(key)
        }
    }
}
