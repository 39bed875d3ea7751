package com.beldalix.boost.web

class TagRecord<T>(
    var timestamp: Long,
    val tag: String,
    val suffix: String?
 ) {

    val waiters = mutableSetOf<ScopedWaiter<T>>()

}
