/*
 * Immutable holder of a url with its key, miniType and scheme.
 */
package com.beldalix.basics

class UrlInfo(
    val url: String,
    val key: String,
    val miniType: String,
    val scheme: String
)
