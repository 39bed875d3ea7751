/*
 * Builds a web cache entry from an HTTP response, reading ETag and Last-Modified from the headers
 * under several spellings.
 */
package com.beldalix.basics

import com.beldalix.basics.net.HttpResponseData
import com.beldalix.core.ibasics.Provider
import com.beldalix.core.util.stringMd5

fun trigger(key: String, url: String, rsp: Provider, md5: String?): CacheAbleResourceEntry {
    // Throws ClassCastException when rsp is not an HttpResponseData.
    val rsph = rsp as HttpResponseData
    val etag = rsph.headers["ETag"] ?: rsph.headers["eTag"] ?: rsph.headers["etag"]
    val lastModified = rsph.headers["Last-Modified"] ?: rsph.headers["last-modified"]
    return CacheAbleResourceEntry().apply {
        this.key = key
        this.url = url
        content = rsph.body
        // A passed md5 takes priority; otherwise the body's md5 is used, or null if there is no
        // body.
        this.md5 = md5 ?: rsph.body?.stringMd5()
        this.etag = etag
        timeStamp = System.currentTimeMillis()
        this.lastModified = lastModified
        type = "web"
    }
}
