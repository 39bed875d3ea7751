/*
 * Records a URL with a mutable timestamp, an optional suffix and a set of waiters.
 */
package com.beldalix.boost.web

class UrlRecord(
    var timestamp: Long,
    val url: String,
    val suffix: String?
) {
    val waiters = mutableSetOf<Waiter>()
}
