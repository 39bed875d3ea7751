/*
 * Records a tag with a mutable timestamp, an optional suffix and a set of typed waiters.
 */
package com.beldalix.boost.web

typealias ScopedWaiter<T> = (Alarm, String, String?, T?) -> Unit

class TagRecord<T>(
    var timestamp: Long,
    val tag: String,
    val suffix: String?
 ) {

    /**
     * The waiters are kept in a set, so adding the same function twice stores it only once.
     */
    val waiters = mutableSetOf<ScopedWaiter<T>>()

}
