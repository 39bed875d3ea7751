/*
 * Wraps two network requests that turn a URL into a generated link and resolve a link back into a
 * URL. Both send the URL as the JSON string {"url": ...} in sessionId through the module center's
 * net service. gen reads data.url only on a successful result, while resolve reads the top-level
 * url and caches under a key built from IdManager's id.
 */
package com.beldalix.boost

import android.content.Context
import android.net.Uri
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.beldalix.core.ibasics.MtopResult
import kotlin.reflect.KClass

object LightLink {

    suspend fun queryOf(): JSONObject? {
        return null
    }

    /**
     * Converts the object from queryOf into kc's Java class with fastjson, and yields null
     * whenever queryOf does.
     */
    suspend fun <T : Any> parseQuery(kc: KClass<T>): T? {
        return queryOf()?.toJavaObject(kc.java)
    }

    suspend fun gen(url: String): String? {
        return moduleCenter(null)!!.net!!.request<JSONObject> {
            apiName="mtop.idle.global.growth.light.link.gen"
            apiVersion="1.0"
            sessionId=JSON.toJSONString(mapOf("url" to url))
        }.let {
            // Any result other than Success, or a missing data object, gives null instead of
            // throwing.
            if (it.result==MtopResult.Success) it.jsonData?.getJSONObject("data")?.getString("url") else null
        }
    }

    suspend fun resolve(context: Context, url: String): String? {
        return try {
            resolve(context, Uri.parse(url))
        }catch (e: Throwable){
            null
        }
    }

    suspend fun resolve(context: Context, uri: Uri): String? {
        val linkId=IdManager.queryOf()
        return moduleCenter(context)!!.net!!.request<JSONObject> {
            apiName="mtop.idle.global.growth.light.link.resolve"
            apiVersion="1.0"
            // The key depends only on linkId, not on uri, so different URIs under one id share
            // this cache key.
            cacheKey="LightLink-$linkId"
            cacheExpireMillis=Long.MAX_VALUE
            sessionId=JSON.toJSONString(mapOf("url" to uri.toString()))
        }.jsonData?.getString("url")
    }
}
