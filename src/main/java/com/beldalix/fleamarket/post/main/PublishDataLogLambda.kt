/*
 * Builds the log text for outgoing publish data when invoked.
 */
package com.beldalix.fleamarket.post.main

internal class PublishDataLogLambda(private val stringData: String) : () -> String {

    override fun invoke(): String {
        return "publish, data:${stringData}"
    }
}
