/*
 * Builds the publish log message on demand by prefixing the data string.
 */
package com.beldalix.fleamarket.post.pool

class PublishDataLog(private val stringData: String): Function0<String> {
    override fun invoke(): String {
        return "publish, data:" + stringData
    }
}
