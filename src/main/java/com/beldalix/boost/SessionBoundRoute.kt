package com.beldalix.boost

/**
 * What triggered a feeds load: the session it is bound to.
 */
class SessionBoundRoute(
    val session: String = ""
)
