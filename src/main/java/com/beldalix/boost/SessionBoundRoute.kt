package com.beldalix.boost

/**
 * Constructs BeldaLixKt through its no-argument constructor.
 */
class SessionBoundRoute(
    session: String = ""
) : BeldaLixKt()
